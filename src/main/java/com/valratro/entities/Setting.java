/*
 * Pairs a setting id with its chosen value, read from and written to JSON by Gson under the keys
 * id and v.
 */
package com.valratro.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One device setting. Equality and hash use the id only, so a probe built from an id finds it.
 */
public class Setting {

    @SerializedName("id")
    private int id;
    @SerializedName("v")
    private int selectedValue;

    /**
     * Leaves selectedValue at 0, which is enough for a lookup key because equality ignores the
     * value.
     */
    public Setting(int id) {
        this.id = id;
    }

    public Setting(int id, int selectedValue) {
        this.id = id;
        this.selectedValue = selectedValue;
    }

    public int getSelectedValue() {
        return selectedValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Settings with the same id but different values are equal, so a HashSet keeps whichever
        // was added first.
        return id == ((Setting) o).id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
