/*
 * Checks colour strings with android.graphics.Color.parseColor and fills the shared static
 * FlyyUtility.confettiColorsList with the parsed int colours.
 */
package velnenix.com.flyy.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyLog;
import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyyColor {

    String colorCode;

    /**
     * Parsing up front makes construction fail fast: a string that parseColor rejects is logged
     * and rethrown as IllegalArgumentException, so each FlyyColor built here holds a parseable
     * code.
     */
    public FlyyColor(String colorCode) {
        try {
            Color.parseColor(colorCode);
            this.colorCode = colorCode;
        } catch (Exception e) {
            FlyyLog.e(Flyy.TAG, "Invalid Color String " + colorCode);
            throw new IllegalArgumentException("Invalid Color String " + colorCode);
        }
    }

    /**
     * Replaces the shared list before parsing; if colorList or any entry is null, or any code
     * fails to parse, the list is cleared, so bad input leaves it empty rather than partly filled.
     */
    public static void setColorList(List<FlyyColor> colorList) {
        FlyyUtility.confettiColorsList = new ArrayList<>();
        try {
            for (FlyyColor color : colorList) {
                FlyyUtility.confettiColorsList.add(Color.parseColor(color.getColorCode()));
            }
        }catch (Exception e){
            FlyyUtility.confettiColorsList.clear();
            FlyyLog.e(Flyy.TAG, "Invalid color list");
        }
    }

    public String getColorCode() {
        return colorCode;
    }
}
