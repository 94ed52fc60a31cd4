/*
 * Maps the three action bar styles to the integers 0, 1 and 2 and back, so a style can be stored
 * or passed as a plain int and later restored.
 */
package android.common;

public enum ActionBarStyle {
    iSpace, iTask, iChat;

    public static int toInt(ActionBarStyle style) {
        int status = 0;
        switch (style) {
            case iSpace:
                status = 0;
                break;
            case iTask:
                status = 1;
                break;
            case iChat:
                status = 2;
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Overloads the enum's built-in valueOf(String) by taking an int instead; any number other
     * than 1 or 2, such as -1 or 7, yields iSpace, the same as 0.
     */
    public static ActionBarStyle valueOf(int status) {
        ActionBarStyle style = iSpace;
        switch (status) {
            case 0:
                style = iSpace;
                break;
            case 1:
                style = iTask;
                break;
            case 2:
                style = iChat;
                break;
            default:
                style = iSpace;
                break;
        }
        return style;
    }
}
