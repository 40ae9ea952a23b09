/*
 * Holds unit types in the inherited mList and finds one by id. It builds a probe UnitType and
 * relies on that class's id-only equality.
 */
package com.valratro.twentyfour.entities.game;

import com.valratro.opengl.framework.assets.GameDataType;

import java.util.List;

public class UnitTypes<T> extends GameDataType {

    /**
     * Returns null when the list is absent or no id matches. A null unitTypeId throws while being
     * unboxed for the probe. The match is cast to UnitType, so the list must hold UnitType
     * objects.
     */
    public UnitType getUnit(Integer unitTypeId) {
        if (mList == null) {
            return null;
        }

        int index = mList.indexOf(new UnitType(unitTypeId));
        if (-1 != index) {
            return (UnitType) mList.get(index);
        }
        return null;
    }

    /**
     * Each data load stores the list through the inherited setData before running setupMovements.
     */
    @Override
    public void setData(List data) {
        super.setData(data);
        setupMovements();
    }

    public void setupMovements(){
        if (mList == null) {
            return;
        }
        if (mList.size() == 0) {
            return;
        }
        for (Object unit : mList){
            if (unit == null) {
                continue;
            }

            ((UnitType) unit).getClassName();
        }
    }
}
