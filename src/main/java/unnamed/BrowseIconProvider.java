/*
 * Base for browse listeners that picks a drawable id for each browser row from two preference
 * flags read once at construction. Both getIcon overloads test in the same order: directory, then
 * a name ending in .zip, then any other file. Each case gives a themed icon when useIcons is set,
 * light or dark by lightIcons, and a plain one otherwise.
 */
package unnamed;

import lib3c.ui.browse.ilib3c_browse_listener;

public abstract class BrowseIconProvider implements ilib3c_browse_listener
{
  public boolean useIcons;
  public boolean lightIcons;
  
  
  public BrowseIconProvider() {
    useIcons = Prefs.useIcons();
    lightIcons = Prefs.lightIcons();
  }
  
  @Override
  public final int getIcon(StorageFile file)
  {
    // A null file stands for the parent row. With icons on it shares the folder icon; otherwise it
    // gets up_folder.
    if (file == null) {
      if (useIcons) {
        return lightIcons ? DrawableRes.collections_collection_light : DrawableRes.collections_collection;
      }
      return DrawableRes.up_folder;
    }
    if (((FileItem) file).isDirectory()) {
      if (useIcons) {
        return lightIcons ? DrawableRes.collections_collection_light : DrawableRes.collections_collection;
      }
      return DrawableRes.shortcut_folder;
    }
    if (file.getName().endsWith(".zip")) {
      if (useIcons) {
        return lightIcons ? DrawableRes.collections_collection_zip_light : DrawableRes.collections_collection_zip;
      }
      return DrawableRes.shortcut_zip;
    }
    if (useIcons) {
      return lightIcons ? DrawableRes.content_paste_light : DrawableRes.content_paste;
    }
    return DrawableRes.file;
  }

  @Override
  public final int getIcon(boolean isDirectory, String name)
  {
    if (isDirectory) {
      if (useIcons) {
        return lightIcons ? DrawableRes.collections_collection_light : DrawableRes.collections_collection;
      }
      return DrawableRes.shortcut_folder;
    }
    if (name.endsWith(".zip")) {
      if (useIcons) {
        return lightIcons ? DrawableRes.collections_collection_zip_light : DrawableRes.collections_collection_zip;
      }
      return DrawableRes.shortcut_zip;
    }
    if (useIcons) {
      return lightIcons ? DrawableRes.content_paste_light : DrawableRes.content_paste;
    }
    return DrawableRes.file;
  }

  @Override
  public void onCancelled()
  {
    // do nothing
  }

}
