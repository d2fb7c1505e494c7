/*
 * Callback taking a theme's name and code.
 */
package app.video.adapters;

public interface ThemeClickListener {
    void onThemeClick(String name, String code);
}
