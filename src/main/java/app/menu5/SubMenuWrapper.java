/*
 * Presents a support-library SubMenuBuilder through the framework SubMenu interface. Each header
 * and icon call is forwarded to the builder, and the wrapper returns itself so calls can be
 * chained. getItem passes the builder's item through the inherited wrapMenuItem, and getBuilder
 * recovers the builder from the inherited wrapped field.
 */
package app.menu5;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import android.support.v7.view.menu.SubMenuBuilder;

/**
 * Adapts a SubMenuBuilder to the SubMenu interface; header and icon calls go straight to the wrapped
 * builder.
 */
class SubMenuWrapper extends MenuItemWrapper implements SubMenu {


    /**
     * The builder goes to the superclass constructor together with the context.
     */
    SubMenuWrapper(Context context, SubMenuBuilder menuBuilder) {
        super(context, menuBuilder);
    }

    @Override
    public void clearHeader() {
        getBuilder().clearHeader();
    }

    /**
     * Like the other setters, this returns the wrapper rather than the builder, so chained calls
     * stay on the SubMenu interface.
     */
    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        getBuilder().setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        getBuilder().setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int title) {
        getBuilder().setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        getBuilder().setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        getBuilder().setHeaderView(view);
        return this;
    }

    @Override
    public MenuItem getItem() {
        // The builder's own item is wrapped before it is returned, so callers receive a framework
        // MenuItem.
        return wrapMenuItem(getBuilder().getItem());
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        getBuilder().setIcon(icon);
        return this;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        getBuilder().setIcon(iconRes);
        return this;
    }

    /**
     * Assumes the wrapped object is the SubMenuBuilder passed to the constructor.
     */
    public SubMenuBuilder getBuilder() {
        // Throws ClassCastException if wrapped holds anything other than a SubMenuBuilder.
        return (SubMenuBuilder) wrapped;
    }
}
