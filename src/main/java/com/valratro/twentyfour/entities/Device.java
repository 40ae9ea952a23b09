/*
 * Device record mapped by Gson on top of DeviceInfo, adding a version, extra settings, resource
 * amounts and stats. Gold is read from, and added to, the resource entry whose id is
 * GameResources.GOLD. That entry is found with indexOf and the id-only equality of
 * DeviceGameResources. A setting is looked up by building a Setting from its id and calling
 * indexOf on the settings list.
 */
package com.valratro.twentyfour.entities;

import com.google.gson.annotations.SerializedName;
import com.valratro.entities.DeviceInfo;
import com.valratro.entities.Setting;
import com.valratro.entities.Version;
import com.valratro.twentyfour.entities.game.GameResources;

import java.util.List;

public class Device extends DeviceInfo {

    @SerializedName("ver")
    private Version mVersion;

    // Additional device settings
    @SerializedName("ds")
    private List<Setting> mDeviceSettings;
    @SerializedName("dr")
    private List<DeviceGameResources> deviceResources;
    @SerializedName("stat")
    private DeviceStats deviceStats;

    public int getButtonDisplayScale() {
        return mButtonDisplayScale;
    }

    public void setButtonDisplayScale(int buttonDisplayScale) {
        mButtonDisplayScale = buttonDisplayScale;
    }

    /**
     * Defaults to 100. It has no SerializedName, so Gson maps it by its field name.
     */
    private int mButtonDisplayScale = 100;

    public DeviceStats getDeviceStats() { return deviceStats; }

    /**
     * Public copy of the last gold amount read or written. getGold resets it to 0 before each
     * lookup.
     */
    public Integer gold = 0;
    public Integer getGold() {
        gold = 0;
        if (deviceResources == null) {
            return gold;
        }
        // The probe matches on resource id only. With no list or no gold entry, getGold returns 0.
        int index = deviceResources.indexOf(new DeviceGameResources(GameResources.GOLD));
        if (index == -1){
            return gold;
        }
        gold = deviceResources.get(index).getAmount();
        return gold;
    }

    /**
     * Adds value to the gold entry and returns the new total, for example 10 plus 5 gives 15. A
     * negative value subtracts. With no list or no gold entry, nothing is stored and value itself
     * is returned.
     */
    public int addGold(int value) {
        if (deviceResources == null) {
            return value;
        }
        int index = deviceResources.indexOf(new DeviceGameResources(GameResources.GOLD));
        if (index == -1){
            return value;
        }
        deviceResources.get(index).setAmount((deviceResources.get(index).getAmount() + value));
        gold = deviceResources.get(index).getAmount();
        return gold;
    }

    public Version getVersion() {
        return mVersion;
    }
    /**
     * Returns 0 both when the setting is missing and when its selected value is 0.
     */
    public int getSettingSelectedValue(int id) {
        Setting setting = getSetting(id);
        if (setting != null) {
            return setting.getSelectedValue();
        }
        return 0;
    }

    /**
     * Returns null when the settings list is absent or no entry matches the id.
     */
    public Setting getSetting(int id) {
        if (mDeviceSettings == null) {
            return null;
        }
        Setting setting = new Setting(id);
        int index = mDeviceSettings.indexOf(setting);
        if (index != -1) {
            return mDeviceSettings.get(index);
        }
        return null;
    }
}
