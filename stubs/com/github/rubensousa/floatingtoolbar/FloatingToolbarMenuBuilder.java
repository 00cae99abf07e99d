// Stand-in for FloatingToolbar's FloatingToolbarMenuBuilder (library not served): collects the
// toolbar's items into a Menu, in the order added.
package com.github.rubensousa.floatingtoolbar;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;

public class FloatingToolbarMenuBuilder {

    private final MenuBuilder mMenu;

    public FloatingToolbarMenuBuilder(Context context) {
        mMenu = new MenuBuilder(context);
    }

    public FloatingToolbarMenuBuilder addItem(int id, int icon, String title) {
        mMenu.add(Menu.NONE, id, mMenu.size(), title).setIcon(icon);
        return this;
    }

    public Menu build() {
        return mMenu;
    }
}
