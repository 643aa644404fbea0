package unnamed;

import android.preference.ListPreference;

/**
 * Browse callback for choosing the app-data location. Cancelling restores the original preference
 * value.
 */
public class PathSelectListener extends BrowseIconProvider {
  public final AppDataLinkTask owner;

  public PathSelectListener(AppDataLinkTask owner) {
    this.owner = owner;
  }

  @Override
  public void onCancelled() {
    Prefs.setAppDataPath(owner.listener.activity, owner.originalValue);
    ((ListPreference) owner.listener.preference).setValue(owner.originalValue);
  }

  @Override
  public void onSelected(final StorageFile selected) {
    // The value returned by getAbsolutePath is used as the path. Paths containing a space are refused
    // with a message and nothing changes.
    final String path = selected.getAbsolutePath();
    if (path.contains(" ")) {
      new ConfirmDialog(owner.listener.activity, AppResourceIds.space_not_supported, null, true);
      return;
    }

    final StorageFile oldPath = FileFactory.createFileFromPath(owner.path);
    final StorageFile newPath = FileFactory.createFileFromPath(path);
    // If isSameFileAs returns false, the user is offered a move. The storage path is saved either way,
    // always ending in "/".
    if (!oldPath.isSameFileAs(newPath)) {
      new ConfirmDialog(owner.listener.activity, ConfirmAction.MOVE_APP_DATA, AppResourceIds.yes_no_move_app_data, proceed -> {
        if (proceed) {
          new MoveTask(newPath, oldPath, owner.listener.activity).executeUI();
        }
      }, true);
    }
    Prefs.setStoragePath((!path.endsWith("/") ? CommonUtils2.concat(path, "/") : path));
  }

}
