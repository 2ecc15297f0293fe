/*
 * Stand-in for the teprinciple UpdateAppUtils library (not served by any registry): a click on a
 * button of the update dialog. Returning true keeps the dialog open; false lets it close.
 */
package listener;

public interface OnBtnClickListener {

    boolean onClick();
}
