// The grid module bean: icon, name and the screen it opens.
package com.lanriro.leshan.beans;

import android.content.Intent;

/**
 * Holds an icon resource id (ModuleAdapter treats 0 as no icon), a display name and an Intent; the
 * two-argument constructor leaves the intent null until setIntent is called.
 */
public class ModuleItem {

    private int icon;
    private String name;
    private Intent intent;

    public ModuleItem() {
    }

    public ModuleItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
