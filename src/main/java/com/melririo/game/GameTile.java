/*
 * Shows one game tile as a square image with a background color, and switches that color between
 * an unselected, selected and darkened shade as play calls select, darken and unSelect. The shade
 * comes from the tile's own index when it is colored, otherwise from its tile set, so uncolored
 * tiles of one set share a color. The image is a drawable found by name from the tile set and
 * index, and setSize scales padding and margins from the side length.
 */
package com.melririo.game;

import android.content.Context;
import android.graphics.Color;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class GameTile extends ImageView {
    public static final int[] UNSELECTED_COLORS = {
            Color.rgb(0xe7, 0x4c, 0x3c),
            Color.rgb(0xe6, 0x7e, 0x22),
            Color.rgb(0x2e, 0xcc, 0x71),
            Color.rgb(0x34, 0x98, 0xdb),
            Color.rgb(0x9b, 0x59, 0xb6)
    };

    public static final int[] DARKENED_COLORS = {
            Color.rgb(0x67, 0x22, 0x1b),
            Color.rgb(0x66, 0x38, 0x0f),
            Color.rgb(0x11, 0x4c, 0x2a),
            Color.rgb(0x16, 0x40, 0x5b),
            Color.rgb(0x2e, 0x1b, 0x36)
    };

    public static final int[] SELECTED_COLORS = {
            Color.rgb(0x67, 0x22, 0x1b),
            Color.rgb(0x66, 0x38, 0x0f),
            Color.rgb(0x11, 0x4c, 0x2a),
            Color.rgb(0x16, 0x40, 0x5b),
            Color.rgb(0x2e, 0x1b, 0x36)
    };

    public static final int SELECTED_COLOR = Color.rgb(0x00, 0x00, 0x00);

    public static final String[] TILE_SETS = {"shape", "letter", "number", "monster", "food"};

    int index;
    boolean selected = false;
    int tileSet;
    boolean hasColor;
    int matches;

    public GameTile(Context context, int index, int tileSet, boolean colored) {
        super(context);
        this.index = index;
        this.hasColor = colored;
        this.tileSet = tileSet;

        setBackgroundColor(getUnselectedColor());

        // The tile set wraps around the five names, so tileSet 6 gives "letter" and, with index 3,
        // the drawable "letter_3".
        String key = TILE_SETS[tileSet % TILE_SETS.length];

        // Look up the drawable named "<tileset>_<index>"; a missing image is ignored
        try
        {
            Field field = R.drawable.class.getField(key + "_" + index);
            int resourceId = field.getInt(null);
            this.setImageDrawable(getResources().getDrawable(resourceId));
        }
        catch (Exception e)
        {
        }
    }

    public void select()
    {
        selected = true;
        // Colored tiles take their shade from index, so index 7 gives 7 % 5 = 2, the third entry;
        // uncolored tiles use tileSet instead.
        int colorIndex = hasColor ? index : tileSet;
        this.setBackgroundColor(SELECTED_COLORS[colorIndex % SELECTED_COLORS.length]);
        TapTwoAnimationUtils.squishView(this);
    }

    public void darken()
    {
        // Reuses the selected state.
        selected = true;
        int colorIndex = hasColor ? index : tileSet;
        this.setBackgroundColor(DARKENED_COLORS[colorIndex % DARKENED_COLORS.length]);
    }

    public void unSelect()
    {
        selected = false;
        this.setBackgroundColor(getUnselectedColor());
        TapTwoAnimationUtils.unsquishView(this);
    }

    public int getUnselectedColor()
    {
        int colorIndex = hasColor ? index : tileSet;
        return UNSELECTED_COLORS[colorIndex % UNSELECTED_COLORS.length];
    }

    public void setSize(int sizePx)
    {
        // The cast needs the tile to already carry GridLayout params, so call this only after the
        // tile has been added to a GridLayout.
        GridLayout.LayoutParams params = (GridLayout.LayoutParams)getLayoutParams();
        params.height = sizePx;
        params.width = sizePx;

        // Pad
        int pad = (int)(.15 * sizePx);
        // For sizePx 100 the padding is 15 px on each side and the margin below is 7 px, as both
        // are truncated to int.
        setPadding(pad, pad, pad, pad);

        // Margin
        int margin =  pad / 2;
        params.setMargins(margin, margin, margin, margin);

        // Setting the params back makes the layout pick up the new size and margins.
        setLayoutParams(params);
    }
}
