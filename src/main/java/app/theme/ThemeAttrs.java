/*
 * Holds a fixed array of two attribute ids in one shared static field.
 */
package app.theme;

public abstract class ThemeAttrs {
   public static final int[] attrIds = new int[]{2130968579, 2130968580};
}
