/*
 * Wraps a java.io.File as a StorageFile and, for each operation, tries plain Java I/O first, then
 * lib3c_2 helpers, then a DocumentFileEntry built from the file or its parent. In delete, moveTo,
 * listFiles and getRealPath, the lib3c_2 steps depend on CommandSession.rootAvailable. listFiles
 * parses listing lines from lib3c_2.listPath into child LocalFile objects, setting their fileType,
 * size and path fields directly so later calls skip those lookups. The inherited fields act as
 * lazy caches: name is filled by getAbsolutePath and getDisplayPath, path by getRealPath, size by
 * length while it is -1, and fileType by loadType while it is Undefined.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import lib3c.lib3c_2;
import lib3c.lib3c_2.FileType;

/**
 * A storage file backed by a local {@link File}, falling back to root commands
 * and {@link DocumentFile} access where plain Java I/O is not allowed.
 */
public class LocalFile extends FileItem {
  /**
   * The wrapped file; null makes most methods return false, null or an empty array, and moveTo
   * swaps in the destination's file after a successful move.
   */
  public File file;

  @Override
  public boolean canRead() {
    return true;
  }

  @Override
  public boolean isValid() {
    return file != null;
  }

  @Override
  public boolean exists() {
    // A false from File.exists is not final: the path is checked again through lib3c_2, so exists
    // can be true for paths Java reports missing.
    if (file == null)
      return false;
    if (file.exists())
      return true;

    return lib3c_2.fileExists(getPath());
  }

  /**
   * Returns true at once when the directory exists or File.mkdirs succeeds. Otherwise it tries
   * lib3c_2.makeDirectory (only with useRoot, confirmed by exists()), then a missing parent
   * created recursively followed by a single mkdir, and finally createDirectory on the parent's
   * DocumentFile.
   */
  @Override
  public boolean mkdirs(boolean useRoot) {
    if (file == null)
      return false;

    if (!file.exists() && !file.mkdirs()) {
      // Try root
      if (useRoot) {
        lib3c_2.makeDirectory(getPath());
        if (exists())
          return true;
      }
      
      // Try parent: maybe parent as LocalFile works
      StorageFile parent = getParentFile();
      // This step runs only when the parent is missing; if the parent already exists it is skipped
      // and the DocumentFile route is tried directly.
      if (parent != null && !parent.exists() && parent.mkdirs(useRoot)) {
        if (file.mkdir())
          return true;
      }
        
      // Try parent: maybe parent as DocumentFile works
      DocumentFileEntry parentDoc = new DocumentFileEntry(parent);
      String newName = getName();
      DocumentFile parentDocumentFile = parentDoc.documentFile;
      // DocumentFile.createDirectory returns null on failure, so a non-null result means the
      // directory now exists in the parent's document tree.
      return parentDocumentFile != null && parentDocumentFile.createDirectory(newName) != null;
    }
    
    return true;
  }
  
  /**
   * Tries File.delete, then lib3c_2.removePath when root is available, then DocumentFile.delete,
   * stopping at the first that succeeds.
   */
  @Override
  public boolean delete() {
    if (file == null)
      return false;
    
    // Try Java delete
    boolean ret = file.delete();
    
    // Already OK.
    if (ret)
      return ret;
    
    // Try root
    if (CommandSession.rootAvailable) {
      ret = lib3c_2.removePath(false, getPath());
      
      // After the root call, a file that is gone counts as deleted even when removePath returned
      // false.
      if (!file.exists())
        return true;
    }
    
    // Already OK.
    if (ret)
      return ret;
    
    // Try DocumentFile
    DocumentFile df = new DocumentFileEntry(this).documentFile;
    ret = df != null && df.delete();
    
    return ret;
  }

  /**
   * Only wraps the path; nothing is checked or created on disk.
   */
  public LocalFile(String path) {
    file = new File(path);
  }

  public LocalFile(File file) {
    this.file = file;
  }

  /**
   * Only LocalFile destinations are accepted. exists() is true for any existing path, so an
   * existing destination fails the move rather than being overwritten.
   */
  @Override
  public boolean moveTo(StorageFile destination) {
    if (file == null || !(destination instanceof LocalFile))
      return false;
    
    LocalFile lf = (LocalFile) destination;
    if (lf.file == null || lf.exists())
      return false;
    
    // Move using Java
    boolean ret = file.renameTo(lf.file);
    
    if (!ret) {
      // Move using root
      if (CommandSession.rootAvailable) {
        lib3c_2.movePath(getPath(), lf.getPath());
        // The movePath result is not read, so success is judged from both paths afterwards: source
        // gone and destination present.
        ret = !exists() && lf.exists();
      }
      
      // Still not OK.
      if (!ret) {
        // Move using DocumentFile
        DocumentFileEntry dfe = new DocumentFileEntry(this);
        DocumentFile df = dfe.documentFile;
        // Only the destination's name is passed, so the renamed document stays in the current
        // parent; the checks that follow confirm the source is gone and the destination exists.
        ret = df != null && df.renameTo(lf.getName());
        ret = ret && !exists() && lf.exists();
      }
      
    }
    
    // Do the switch
    if (ret)
      file = lf.file;
    
    return ret;
  }

  /**
   * Returns null after reporting an error read from the first non-empty listPath line, and an
   * empty array when nothing could be listed.
   */
  @Override
  public StorageFile[] listFiles(FileListener listener) {
    if (file == null)
      return new StorageFile[0];
    
    // Shortcut without root
    File[] flist = null;
    if (listener == null) {
      flist = file.listFiles();
    }
    // flist stays null whenever a listener is given, so listener calls always go through listPath
    // even if Java could read the directory.
    if (flist != null) {
      StorageFile[] fileArray = new StorageFile[flist.length];
      for (int i = 0; i < fileArray.length; i++) {
        fileArray[i] = new LocalFile(flist[i]);
      }
      return fileArray;
    }
    
    // listPath
    if (listener != null || CommandSession.rootAvailable) {
      ArrayList<StorageFile> files = new ArrayList<>();
      
      // name caches the absolute path and is the prefix for every child path built below.
      if (file != null && name == null)
        name = file.getAbsolutePath();
      
      ArrayList<String> entries = lib3c_2.listPath(CommandSession.rootAvailable, false, name);
      if (entries != null) {
        int i;
        int len = entries.size();
        
        if (len >= 1) {
          // skip leading empty lines
          for (i = 0; entries.get(i).equals("") && len > (i + 1); i++)
            ;
          if (entries.get(i).contains("Failed")) {
            if (listener != null)
              listener.onMessage("Failed to read content");
            return null;
          }
          // On Android M and later a permission error switches to listing through the DocumentFile
          // tree; earlier versions go on to the next checks.
          if (entries.get(i).contains("Permission denied") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // try DocumentFile
            DocumentFileEntry dfe = new DocumentFileEntry(this);
            if (dfe.isValid()) {
              DocumentFile df = dfe.documentFile;
              if (df != null) {
                StorageFile[] list = new StorageFile[0];
                ArrayList<StorageFile> listArr = new ArrayList<>();
                DocumentFile[] children = df.listFiles();
                for (DocumentFile child : children) {
                  // Children without a name are skipped; only regular files get a size, and every
                  // other child is typed as a directory.
                  if (child.getName() == null)
                    continue;
                  DocumentFileEntry entry = new DocumentFileEntry(child);
                  
                  child.lastModified();
                  if (child.isFile())
                    entry.size = child.length();
                  entry.fileType = child.isFile() ? FileType.File : FileType.Directory;
        
                  // add to result
                  listArr.add(entry);
                  // The listener's accept result is not used in this branch, so every named child
                  // is returned, unlike the listPath parsing below.
                  if (listener != null)
                    listener.accept(entry, null);
                }
                
                list = listArr.toArray(list);
                return list;
              }
              // A valid entry without a DocumentFile yields an empty list rather than null.
              return new StorageFile[0];
            }
            if (listener != null)
              listener.onMessage("Permission denied");
            return null;
          }
          if (entries.get(i).contains("No such file or directory")) {
            if (listener != null)
              listener.onMessage("No such file or directory");
            return null;
          }
        }
        
        // parse the file list
        len = entries.size();
        for (i = 0; i < len; i++) {
          String line = entries.get(i);
  
          if (line == null || line.length() == 0)
            continue;
          
          // The first character selects the type: d, l, c, b, p and s are handled below, and any
          // other character is a regular file.
          char type = line.charAt(0);
          String linkName;
          String linkPath = null;
          
          // special parsing for symlinks:
          if (type == 'l') {
            // Everything after " -> " becomes linkPath and the line is cut before it; for a target
            // written as "/b" with its quotes, the first and last characters are dropped, leaving
            // /b.
            int idx = line.indexOf(" ->");
            if (idx != -1) {
              linkPath = line.substring(idx + 4);
              line = line.substring(0, idx);
              if (linkPath.length() > 2)
                linkPath = linkPath.substring(1, linkPath.length() - 1);
            }
          }
  
          // Lines with fewer than six fields are ignored.
          String[] fields = line.split(" +");
          if (fields.length > 5) {
            // get the proper filename
            int idx = line.indexOf('"');
            if (idx != -1) {
              int idx2 = line.indexOf('"', idx+1);
              if (idx2 != -1) {
                linkName = line.substring(idx + 1,idx2);
                linkName = linkName.replace("\\:", ":");
                linkName = linkName.replace("\\$", "$");
                linkName = linkName.replace("\\ ", " ");
                linkName = linkName.replace("\\&", "&");
                linkName = linkName.replace("\\)", ")");
                linkName = linkName.replace("\\(", "(");
                linkName = linkName.replace("\\*", "*");
                linkName = linkName.replace("\\\t", "\t");
                linkName = linkName.replace("\\'", "'");
                linkName = linkName.replace("\\\\", "\\");
              } else
                linkName = null;
            } else
              linkName = null;
            // fallback
            if (linkName == null) {
              // Without quotes the name comes from a fixed column: lines shorter than 45
              // characters are skipped, otherwise the name starts at offset 45 when offset 44 is a
              // space, else at 44.
              if (line.length() < 45)
                continue;
              if (line.charAt(44) == ' ')
                linkName = line.substring(45);
              else
                linkName = line.substring(44);
            }
            
            // Create the file with necessary parts
            LocalFile lf = new LocalFile(CommonUtils2.concat3(name, "/", linkName));
            // lf.path holds the resolved location: absolute link targets are used as is, relative
            // ones are joined to the listed directory, and other entries use their own path.
            if (linkPath != null) {
              if (linkPath.startsWith("/"))
                lf.path = linkPath;
              else
                lf.path = CommonUtils2.concat3(name, "/", linkPath);
            } else
              lf.path = lf.getPath();
            
            // Do not list "." or ".."
            if (lf.getName().equals("..") || lf.getName().equals("."))
              continue;
            
            // Get the type and such (requires getName)
            if (type == 'd') {
              lf.fileType = FileType.Directory;
            }
            else if (type == 'l') {
              // type fully handled by following code
              boolean found = lf.exists();
              // When exists() is false, size comes from File.length and, if that is 0 for an
              // unreadable file, from field 4 of the lib3c_2.findDirEntry line; a size of 0 then
              // makes the entry a directory, otherwise isDirectory on the entry or its link target
              // decides.
              if (!found && lf.file != null && lf.size == -1) {
                lf.size = lf.file.length();
                
                // Second attempt if the file can't be read
                if (lf.size == 0 && !lf.file.canRead()) {
                  String dir = lib3c_2.findDirEntry(lf.file.getPath());
                  if (dir != null) {
                    String[] fields2 = dir.split(" +");
                    try {
                      lf.size = Long.parseLong(fields2[4]);
                    } catch (Exception e) {
                    }
                  }
                }
              }
              if (!found && lf.size == 0)
                lf.fileType = FileType.Directory;
              else if (lf.isDirectory() || (linkPath != null && new LocalFile(linkPath).isDirectory()))
                lf.fileType = FileType.Directory;
              else
                lf.fileType = FileType.File;
            }
            else if (type == 'c') {
              lf.fileType = FileType.Char;
            }
            else if (type == 'b') {
              lf.fileType = FileType.Block;
            }
            else if (type == 'p') {
              lf.fileType = FileType.Pipe;
            }
            else if (type == 's') {
              lf.fileType = FileType.Socket;
            }
            else {
              // Regular files take their size from field 4; a non-numeric field leaves -1, which
              // length() later treats as not yet known.
              lf.fileType = FileType.File;
              try {
                lf.size = Long.parseLong(fields[4]);
              } catch (NumberFormatException ne) {
                lf.size = -1;
              }
            }
            
            // The time field is parsed but not kept
            try {
              Long.parseLong(fields[5]);
            } catch (NumberFormatException ne) {
            }
            
            // With a listener, only entries it accepts are returned; it also receives the split
            // fields of the line.
            if (listener != null) {
              if (listener.accept(lf, fields))
                files.add(lf);
            } else
              files.add(lf);
          }
        }
      }
      
      StorageFile[] fileArray = new StorageFile[0];
      fileArray = files.toArray(fileArray);
      return fileArray;
    }
    
    return new StorageFile[0];
  }

  /**
   * Runs once: any type other than Undefined is kept, including types set by listFiles.
   * lib3c_2.getFileType is asked only when Java sees neither a directory nor a regular file.
   */
  @Override
  public void loadType() {
    if (fileType != FileType.Undefined || file == null)
      return;
    
    // Try Java
    if (file.isDirectory())
      fileType = FileType.Directory;
    else if (file.isFile())
      fileType = FileType.File;
    else {
      // Try root
      fileType = lib3c_2.getFileType(file.getPath());
    }
  }
  
  /**
   * Opens for overwrite, not append. If Java refuses, the file's own DocumentFile is used; if that
   * is not valid, a new document is created in the parent's DocumentFile.
   */
  @Override
  public OutputStream openOutputStream() {
    if (file == null)
      return null;

    // try simple
    try {
      return new FileOutputStream(file, false);
    } catch (Exception e) {
      // fall back to DocumentFile below
    }
    
    // try DocumentFile
    DocumentFileEntry entry = new DocumentFileEntry(this);
    if (entry.isValid())
      return entry.openOutputStream();
    
    DocumentFileEntry parentEntry = new DocumentFileEntry(getParentFile());
    if (parentEntry.isValid()) {
      String newName = getName();
      String newType = "";
      String fn = getName();
      if (fn != null) {
        // For "Report.TXT" lastIndexOf gives 6, so newType becomes "txt" and is passed to
        // createFile as the type; a name without a dot leaves it empty.
        int idx = fn.lastIndexOf('.');
        if (idx != -1 && idx < fn.length()) {
          newType = fn.substring(idx+1).toLowerCase(Locale.US);
        }
      }
      DocumentFileEntry newEntry = null;
      DocumentFile parentDocumentFile = parentEntry.documentFile;
      if (parentDocumentFile != null) {
        newEntry = new DocumentFileEntry(parentDocumentFile.createFile(newType, newName));
      }
      if (newEntry != null)
        return newEntry.openOutputStream();
    }
    
    return null;
  }

  /**
   * FileInputStream is used only when canRead is true; otherwise the DocumentFile's Uri is opened
   * through the app ContentResolver, and null is returned when both fail.
   */
  @Override
  public InputStream openInputStream() {
    if (file == null)
      return null;
    
    // try simple
    try {
      if (file.canRead())
        return new FileInputStream(file);
    } catch (Exception e) {
    }
    
    // try DocumentFile
    DocumentFileEntry entry = new DocumentFileEntry(this);
    try {
      DocumentFile input = entry.documentFile;
      if (input != null) {
        return lib3c_2.requireAppContext().getContentResolver().openInputStream(input.getUri());
      }
    } catch (FileNotFoundException e) {
    }
    
    return null;
  }

  @Override
  public String getDisplayPath() {
    if (file == null)
      return null;
    
    // Rewrites the cached name on every call, while getAbsolutePath fills it only when it is still
    // null.
    return name = file.getAbsolutePath();
  }

  /**
   * Resolves links once and caches the result in path. The root resolver is used up front only for
   * an existing, unreadable file with a nonzero modification time while root is available;
   * otherwise the plain resolver runs first, and root is tried when it returns null or throws
   * while root is available.
   */
  @Override
  public String getRealPath() {
    if (file != null && path == null) {
      // Resolve without root first, unless the file exists but cannot be read
      // while root is available; use root when the plain attempt gives nothing.
      boolean rooted = file.exists() && !file.canRead() && file.lastModified() != 0 && CommandSession.rootAvailable;
      if (!rooted) {
        try {
          path = lib3c_2.resolveLink(false, file.getPath());
          rooted = path == null && CommandSession.rootAvailable;
          if (path == null && !rooted)
            path = file.getPath();
        } catch (Exception e) {
          path = file.getPath();
          rooted = CommandSession.rootAvailable;
        }
      }

      if (rooted) {
        try {
          // path is cleared first so a throwing root call leaves null, and the file's own path is
          // then used below.
          path = null;
          path = lib3c_2.resolveLink(true, file.getPath());
        } catch (Throwable e) {
        }
      }
      
      if (path == null)
        path = file.getPath();
    }
    
    return path;
  }

  @Override
  public Uri getUri() {
    return file != null ? StorageFiles.getUriForFile(lib3c_2.requireAppContext(), file) : null;
  }

  @Override
  public File getFile() {
    return file;
  }

  @Override
  public String getAbsolutePath() {
    if (file != null && name == null)
      name = file.getAbsolutePath();
    return name;
  }

  @Override
  public String getName() {
    return file != null ? file.getName() : null;
  }

  @Override
  public String getPath() {
    return file != null ? file.getPath() : null;
  }

  @Override
  public StorageFile getParentFile() {
    if (file == null)
      return null;
    
    String parent = file.getParent();
    if (parent == null)
      return null;
    
    LocalFile ret = new LocalFile(parent);
    // With a cached resolved path, the parent gets that path's parent too, so its getRealPath
    // returns without resolving again.
    if (path != null)
      ret.path = new File(path).getParent();
    return ret;
  }

  /**
   * Computes size only while it is -1; a cached value, including one set by listFiles, is returned
   * without touching disk. A 0 from File.length on an unreadable file is retried with field 4 of
   * the lib3c_2.findDirEntry line, and a parse failure keeps the 0.
   */
  @Override
  public long length() {
    if (file != null) {
      if (size == -1) {
        size = file.length();
        
        // Second attempt if the file can't be read
        if (size == 0 && !file.canRead()) {
          String dir = lib3c_2.findDirEntry(file.getPath());
          if (dir != null) {
            String[] fields2 = dir.split(" +");
            try {
              size = Long.parseLong(fields2[4]);
            } catch (Exception e) {
            }
          }
        }
      }
    }

    return size;
  }
}
