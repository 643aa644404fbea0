/*
 * Stores each name passed to display in the UI receiver's static recreateAction field.
 */
package unnamed;

import lib3c.services.lib3c_ui_receiver;

/**
 * Receiver callback implementation
 */
public class ReceiverCallback extends UiService.Stub {
    @Override
    public void display(String name) {
        lib3c_ui_receiver.recreateAction = name;
    }
}
