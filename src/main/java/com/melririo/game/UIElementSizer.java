/*
 * Resizes views to a pixel size given by the caller and pads each by 15% of that size; the casts
 * require tiles to sit in a GridLayout and buttons and labels in a LinearLayout.
 */
package com.melririo.game;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class UIElementSizer {
    
    public static void setTileSize(int size, ImageView tileView) {
        GridLayout.LayoutParams gridParams = (GridLayout.LayoutParams)tileView.getLayoutParams();
        gridParams.height = size;
        gridParams.width = size;
        
        int padding = (int) (0.15 * size);
        tileView.setPadding(padding, padding, padding, padding);

        // Margin is half the padding with integer division: size 100 gives padding 15 and margin 7
        // on each side.
        int margin = padding / 2;
        gridParams.setMargins(margin, margin, margin, margin);      
        
        tileView.setLayoutParams(gridParams);
    }
    
    public static void setButtonSize(int size, View iconView) {
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.height = size;
        iconParams.width = size;
        int padding = (int) (0.15 * size);
        iconView.setPadding(padding, padding, padding, padding);
        iconView.setLayoutParams(iconParams);        
    }
    
    public static void setLabelSize(int size, View labelView) {
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) labelView.getLayoutParams();
        // Only the height is set; the label keeps its width from the layout.
        labelParams.height = size;
        int padding = (int) (0.15 * size);
        labelView.setPadding(padding, padding, padding, padding);
        labelView.setLayoutParams(labelParams);
    }

}
