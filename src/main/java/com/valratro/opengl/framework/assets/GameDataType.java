/*
 * Holds game data as a raw list; setData copies the entries, so later changes to the passed list
 * do not reach mList.
 */
package com.valratro.opengl.framework.assets;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of game data entries. The list object is kept; setData replaces its contents.
 */
public class GameDataType {
	protected List mList = new ArrayList();

	public void setData(List data) {
		mList.clear();
		mList.addAll(data);
	}
}
