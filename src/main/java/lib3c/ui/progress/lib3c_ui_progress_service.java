/*
 * Progress service that names its own class and always asks for the progress UI.
 */
package lib3c.ui.progress;

public class lib3c_ui_progress_service extends lib3c_progress_service {
	@Override
	public Class<?> getServiceClass() {
		return lib3c_ui_progress_service.class;
	}

	@Override
	public boolean shouldShowUi() {
		return true;
	}
}
