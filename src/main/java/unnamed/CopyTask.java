/*
 * Copies or moves a list of files that share one parent folder into a destination folder,
 * publishing progress and asking the user what to do when a target file already exists. Unless
 * folders are being merged, doWork first tries to rename each source into place. If merging was
 * asked for, or a rename failed, it flattens the folders into their contents and copies item by
 * item, deleting moved sources at the end. The destination is set to mode 777 while the work runs,
 * and its recorded mode and owner are then put back on the folder and on the items copied directly
 * into it. The result is held in success, pathError and failedFiles and is reported through the
 * listener and a message on finish or cancel. onUiAttached shows the dialog that answers each
 * requestResult call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import lib3c.lib3c_2;
import lib3c.ui.widgets.lib3c_edit_text;

public final class CopyTask extends ProgressTask {
    
    public String sourcePath;
    public String destinationPath;
    /**
     * Starts true and is cleared by a cancel, by a refused destination or, at the end, by any
     * failed item.
     */
    public boolean success = true;
    /**
     * Set only when the sources' parent and the destination have the same real path; reportResult
     * then picks the path error message.
     */
    public boolean pathError = false;
    public final ProgressListener listener;
    public final ArrayList<StorageFile> sources;
    public final StorageFile destination;
    public final boolean mergeFolders;
    /**
     * Sources whose copy could not be verified; reportResult puts their count in the failure
     * message.
     */
    public ArrayList<StorageFile> failedFiles = new ArrayList<StorageFile>();
    
    
    public CopyTask(final Object ctx, final String folder, final int progressId, final ArrayList<StorageFile> sources, final StorageFile destination, final boolean mergeFolders, final ProgressListener listener) {
        super(ctx, folder, progressId);
        
        this.sources = sources;
        this.destination = destination;
        this.mergeFolders = mergeFolders;
        this.listener = listener;
    }
    
    @Override
    public void doWork() {
        // An empty list returns at once and leaves success true, so reportResult shows the success
        // message.
        if (this.sources.size() == 0) {
            return;
        }
        // The first source's parent is taken as the common parent of all sources; in both loops a
        // source whose path does not start with it is not moved or copied.
        final String tempSourcePath = this.sources.get(0).getParentFile().getRealPath();
        this.sourcePath = tempSourcePath;
        final String tempDestPath = this.destination.getRealPath();
        this.destinationPath = tempDestPath;
        // A copy into the sources' own folder is refused by comparing the two real paths.
        if (tempSourcePath.equals(tempDestPath)) {
            this.success = false;
            this.pathError = true;
            return;
        }
        final Context appContext = this.activity.getApplicationContext();
        final ArrayList<StorageFile> copiedToDestination = new ArrayList<StorageFile>();
        final ArrayList<StorageFile> toDelete = new ArrayList<StorageFile>();
        final byte[] buffer = new byte[StorageFiles.bufferSize];
        // Cutting parentLength characters off a source path gives its relative part; for example,
        // with parent "/sdcard/a" (9 characters), "/sdcard/a/b/c.txt" gives "/b/c.txt", which is
        // then appended to the destination.
        final String parentPath = this.sources.get(0).getParentFile().getPath();
        final int parentLength = parentPath.length();
        final String destPath = this.destination.getRealPath();
        // A second check compares the plain parent path, not the real one, with the destination's
        // real path.
        if (parentPath.equals(destPath)) {
            this.success = false;
            return;
        }
        // Remember the destination's permissions and ownership to restore them afterwards
        final StorageFile destinationDir = FileFactory.createFileFromPath(destPath);
        // A non-local destination keeps null here, which skips the restore step. Unreadable info
        // on a local one becomes three nulls, which also skips it because the restore needs index
        // 0. Index 0 is read as an rwx string, and indexes 1 and 2 are passed to chownPath.
        String[] attributes;
        if (!destinationDir.isLocal()) {
            attributes = null;
        } else {
            attributes = lib3c_2.getFileInfo(destinationDir.getPath());
            if (attributes == null || attributes.length <= 2) {
                attributes = new String[] { null, null, null };
            }
        }
        // The destination is opened to 777 before anything is written into it; root is used when
        // available.
        lib3c_2.chmod(CommandSession.rootAvailable, false, "777", destPath);
        boolean moveFailed;
        if (!this.mergeFolders) {
            // Try to move the files by renaming them first
            final int count = this.sources.size();
            moveFailed = false;
            // The loop also ends at the first failed rename. Items already renamed stay moved, and
            // the copy loop below then runs over the whole list.
            for (int i = 0; i < count && !moveFailed; i++) {
                if (this.isCancelled()) {
                    this.success = false;
                    return;
                }
                final StorageFile source = this.sources.get(i);
                // Main progress gets the item size in KiB; detail progress gets the position in
                // the list.
                this.publishMainProgress((int) (source.length() / 1024L), 0, source.getDisplayPath());
                this.publishDetailProgress(count, i, null);
                final String sourceFilePath = source.getPath();
                if (sourceFilePath.startsWith(parentPath)) {
                    final StorageFile target = FileFactory.createFileFromPath(CommonUtils2.newBuilderWith(destPath, "/").append(sourceFilePath.substring(parentLength)).toString());
                    moveFailed = !source.moveTo(target);
                    if (!moveFailed && this.listener != null) {
                        // The listener gets the source and target pair first, then the target
                        // alone.
                        this.listener.onResult(true, new Object[] { source, target });
                        this.listener.onResult(true, new Object[] { target });
                    }
                }
            }
        } else {
            moveFailed = false;
        }
        boolean copied;
        if (this.mergeFolders || moveFailed) {
            // Add the content of folders to the list of files to copy
            for (int i = 0; i < this.sources.size(); i++) {
                final FileItem item = (FileItem) this.sources.get(i);
                if (item.isDirectory()) {
                    final StorageFile[] children = item.listChildren();
                    if (children != null) {
                        Collections.addAll(this.sources, children);
                    }
                }
            }
            // The count is taken after expansion, so the copy loop covers every nested item.
            final int count = this.sources.size();
            copied = true;
            for (int i = 0; i < count; i++) {
                if (this.isCancelled()) {
                    this.success = false;
                    return;
                }
                final StorageFile source = this.sources.get(i);
                this.publishMainProgress((int) (source.length() / 1024L), 0, source.getDisplayPath());
                this.publishDetailProgress(count, i, null);
                final String sourceFilePath = source.getPath();
                if (sourceFilePath.startsWith(parentPath)) {
                    StorageFile target = FileFactory.createFileFromPath(FileFactory.joinPath(destPath, sourceFilePath.substring(parentLength)));
                    final StorageFile targetParent = target.getParentFile();
                    // Parent creation falls back from mkdirs, to lib3c_2.makeDirectory with chmod, to a
                    // shell mkdir with chmod.
                    if (!targetParent.exists() && !targetParent.mkdirs(false)
                            && (!lib3c_2.makeDirectory(targetParent.getPath()) || !lib3c_2.chmod(true, false, "777", targetParent.getPath()))) {
                        new CommandSession(CommonUtils2.newBuilder("mkdir ").append(AppUtils.escapeShell(targetParent.getPath())).append("\nchmod 777 ")
                                .append(AppUtils.escapeShell(targetParent.getPath())).append("\n").toString(), CommandSession.rootAvailable).run(CommandSession.defaultTimeout);
                    }
                    // Only an existing non-folder target counts as a clash; an existing folder is
                    // merged into.
                    if (!((FileItem) target).isDirectory() && target.exists()) {
                        // Target already there: skip, overwrite or ask the user
                        if (FileFactory.skipAllExisting) {
                            continue;
                        }
                        if (!FileFactory.overwriteAllExisting) {
                            // The answer comes from the dialog in onUiAttached: the same target to
                            // overwrite, a new free target after a rename, or null to skip this
                            // item.
                            target = (StorageFile) this.requestResult(target);
                            if (this.isCancelled()) {
                                this.success = false;
                                return;
                            }
                            if (target == null) {
                                continue;
                            }
                            // The chosen target is removed before copying; a renamed target is
                            // only accepted if it does not already exist.
                            target.delete();
                        }
                    }
                    // The copyFile result is combined with the previous value, but the checks
                    // below replace it for each item, except a size mismatch on a zero-length
                    // FileSource source, which keeps it.
                    copied = FileFactory.copyFile(appContext, source, target, this, buffer) & copied;
                    // Only items that sit directly in the destination are recorded for the restore
                    // step; deeper items keep the mode they were copied with.
                    if (target.getParentFile().isSameFileAs(this.destination)) {
                        copiedToDestination.add(target);
                    }
                    if (this.isCancelled()) {
                        this.success = false;
                        return;
                    }
                    // An item is verified when the target exists and, for a file, its length
                    // equals the source length. Folders and matching files are reported to the
                    // listener as copied.
                    if (target.exists()) {
                        if (!((FileItem) target).isDirectory() && target.length() != source.length()) {
                            if (!(source.getStorageVolume() instanceof FileSource) || source.length() != 0L) {
                                copied = false;
                            }
                        } else {
                            if (this.listener != null) {
                                this.listener.onResult(true, new Object[] { target });
                            }
                            copied = true;
                        }
                    } else {
                        copied = false;
                    }
                    // For a move, a local source file is deleted now. Folders, non-local sources
                    // and files whose delete failed are added at the front of toDelete, so items
                    // visited later (children) are deleted before their parents.
                    if (!this.mergeFolders && copied) {
                        if (this.listener != null) {
                            this.listener.onResult(true, new Object[] { source, target });
                        }
                        if (source.isLocal() && !((FileItem) source).isDirectory()) {
                            if (!source.delete()) {
                                toDelete.add(0, source);
                            }
                        } else {
                            toDelete.add(0, source);
                        }
                    }
                }
                // An item that failed verification is recorded but does not stop the loop.
                if (!copied) {
                    this.failedFiles.add(source);
                }
            }
        } else {
            copied = true;
        }
        final int deleteCount = toDelete.size();
        for (int i = 0; i < deleteCount; i++) {
            final StorageFile source = toDelete.get(i);
            // A failed plain delete is retried through lib3c_2.removePath.
            if (!source.delete()) {
                lib3c_2.removePath(false, source.getPath());
            }
        }
        if (attributes != null && attributes[0] != null) {
            // Turn the rwx string into a numeric mode
            final String permissions = attributes[0];
            // Each matching letter adds one decimal digit of an octal-style mode. For example,
            // "rwxr-x---" gives 400+200+100+40+10 = 750, and "750" is then passed to chmod.
            final char[] flags = { 'r', 'w', 'x', 'r', 'w', 'x', 'r', 'w', 'x' };
            final int[] values = { 400, 200, 100, 40, 20, 10, 4, 2, 1 };
            final int flagCount = flags.length;
            int mode = 0;
            for (int i = 0; i < flagCount; i++) {
                if (i < permissions.length() && permissions.charAt(i) == flags[i]) {
                    mode += values[i];
                }
            }
            // A mode of 0 means no letter matched; the restore is skipped and the destination
            // stays at 777.
            if (mode != 0) {
                lib3c_2.chmod(lib3c_2.ensureRoot(), false, String.valueOf(mode), destPath);
                lib3c_2.chownPath(lib3c_2.ensureRoot(), false, attributes[1], attributes[2], destPath);
                final int copiedCount = copiedToDestination.size();
                for (int i = 0; i < copiedCount; i++) {
                    final String copiedPath = copiedToDestination.get(i).getPath();
                    lib3c_2.chmod(lib3c_2.ensureRoot(), false, String.valueOf(mode), copiedPath);
                    lib3c_2.chownPath(lib3c_2.ensureRoot(), false, attributes[1], attributes[2], copiedPath);
                }
            }
        }
        // Success needs the last verified item to be good and no recorded failures.
        this.success = copied && this.failedFiles.isEmpty();
    }
    
    /**
     * The progress entry is removed and progressId set to -1, then the same report as on normal
     * completion is made.
     */
    @Override
    public void onCancelled() {
        if (this.progressId != 0) {
            this.progressService.removeEntry(this.context, this.progressId);
            this.progressId = -1;
        }
        this.reportResult();
    }
    
    @Override
    public void onPostExecute(final Void result) {
        this.reportResult();
        super.onPostExecute(result);
    }
    
    /**
     * The listener gets onResult and then onFinished with the same flag. The message is chosen in
     * this order: interrupted, success, path error, failure with a count (for example, 3 failed
     * items fill 3 into text_op_failed_on), and then a plain failure.
     */
    @SuppressLint({ "StringFormatInvalid" })
    public final void reportResult() {
        if (this.listener != null) {
            this.listener.onResult(this.success);
        }
        if (this.listener != null) {
            this.listener.onFinished(this.success);
        }
        if (this.isCancelled()) {
            FileFactory.showMessageRes(this.context, UiResourceIds.text_op_interrupted, false);
        }
        else if (this.success) {
            FileFactory.showMessageRes(this.context, UiResourceIds.text_op_success, false);
        }
        else if (this.pathError) {
        	FileFactory.showMessageRes(this.context, UiResourceIds.text_op_path_error, false);
        }
        else if (this.failedFiles.size() != 0) {
        	FileFactory.showMessage(this.context, this.context.getResources().getString(UiResourceIds.text_op_failed_on, this.failedFiles.size()), false);
        }
        else {
        	FileFactory.showMessageRes(this.context, UiResourceIds.text_op_failed, false);
        }
    }

    /**
     * result is the target that doWork passed to requestResult. Every button dismisses the dialog
     * and then supplies an answer: the same file to overwrite, or null to skip. "Yes" and "yes to
     * all" set result and resultReady directly, while the others go through setResult(null).
     */
    @Override
    public void onUiAttached(final Activity activity, final Object result) {
        final StorageFile in = (StorageFile)result;
        final ViewGroup layout = (ViewGroup)activity.getLayoutInflater().inflate(LayoutIds.at_explorer_confirm_copy, null, false);
        ((TextView)layout.findViewById(ViewIds.info_name)).setText(in.getName());
        final ScalableDialogBuilder d = FileFactory.createWaitDialog(activity);
        d.setView(layout);
        d.setCancelable(false);
        final AlertDialog dialog = d.show();
        ((Button)layout.findViewById(ViewIds.button_yes)).setOnClickListener(view -> {
            dialog.dismiss();
            this.result = in;
            CopyTask.this.resultReady = true;
        });
        ((Button)layout.findViewById(ViewIds.button_yes_all)).setOnClickListener(view -> {
            dialog.dismiss();
            FileFactory.overwriteAllExisting = true;
            this.result = in;
            CopyTask.this.resultReady = true;
        });
        ((Button)layout.findViewById(ViewIds.button_no_all)).setOnClickListener(view -> {
            dialog.dismiss();
            FileFactory.skipAllExisting = true;
            this.setResult(null);
        });
        ((Button)layout.findViewById(ViewIds.button_rename)).setOnClickListener(view -> {
            final lib3c_edit_text input = new lib3c_edit_text(activity);
            input.setText(in.getName());
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            final ScalableDialogBuilder b = FileFactory.createWaitDialog(activity);
            b.setTitle(((FileItem)in).isDirectory() ? UiResourceIds.title_rename_folder : UiResourceIds.title_rename_file);
            b.setNegativeButton(android.R.string.cancel, null);
            b.setCancelable(true);
            b.setView(input);
            b.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                final StorageFile parent = ((FileItem)in).getParentFile();
                // The new name is placed in the same folder as the clashing file; a name that
                // already exists is treated as a skip.
                final StorageFile out = FileFactory.createFileFromPath(new StringBuilder().append((parent != null) ? parent.getPath() : null).append("/").append(input.getText().toString()).toString());
                if (out.exists()) {
                    dialog.dismiss();
                    this.setResult(null);
                    return;
                }
                dialog.dismiss();
                this.result = out;
                CopyTask.this.resultReady = true;
            });
            b.setOnCancelListener(dialogInterface -> {
                dialog.dismiss();
                this.setResult(null);
            });
            b.buildStyledDialog(true);
            input.selectAll();
        });
        ((Button)layout.findViewById(ViewIds.button_no)).setOnClickListener(view -> {
            dialog.dismiss();
            this.setResult(null);
        });
        ((Button)layout.findViewById(ViewIds.button_abort)).setOnClickListener(view -> {
            dialog.dismiss();
            // The task is cancelled before the answer is given, so doWork sees isCancelled right
            // after requestResult returns and stops.
            this.cancel(false);
            this.setResult(null);
        });
    }
}
