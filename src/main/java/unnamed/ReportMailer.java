package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** 
 * A utility class for preparing a mail with file attachments. */
public class ReportMailer {
	/**
	 * The body of the message
	 */
	public StringBuilder body = new StringBuilder();
	
	/**
	 * The recipient of the message
	 */
	public String recipient = null;
	/**
	 * The subject of the message
	 */
	public String subject = null;
	/**
	 * A list of file paths for the attachments
	 */
	public List<String> attachments = new ArrayList<String>();
	/**
	 * The context!
	 */
	public Context context;
	
	/**
	 * A constructor
	 * @param context a context to send the message from
	 */
	public ReportMailer (Context context) {
		// Only the application context is kept, which is why the chooser below needs
		// FLAG_ACTIVITY_NEW_TASK.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * A utility method for getting and opening a new file for the attachment.
	 * @param fileName file to open
	 * @return a buffered writer to the file
	 */
	public BufferedWriter openWriter(String fileName)
	{
		BufferedWriter  fWriter;
		
		// Create a file with the specified name 
		File outputFile = new File(fileName);
		
		// make sure the directory holding report exist
		File dir = outputFile.getParentFile();
		// Parent directories are created when the path is missing or is not a directory.
		if (!dir.exists() || (dir.exists() && !dir.isDirectory()))
			dir.mkdirs();
		
		// add the file to the attachments
		attachments.add(outputFile.getAbsolutePath());
		
		// writer to the output file
		try {
			// The flag false truncates any existing file, and the buffer holds 100 chars. On
			// failure null is returned, which writeText and closeWriter silently absorb.
			fWriter = new BufferedWriter(new FileWriter(outputFile, false), 100);
		} catch (Exception ex) {
			fWriter = null;
		}
		
		return fWriter;
	}
	
   /** 
	* Sends the report through a mail chooser, with all attachments.
	*/
	public void sendReport(String chooserTitle)
	{
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body.toString());
		if (attachments != null && attachments.size() != 0) {
			ArrayList uris = new ArrayList<>();
			for (String path : attachments) {
				try {
					// A file whose URI cannot be built is left out silently.
					uris.add(StorageFiles.getUriForFile(context, new File(path)));
				} catch (Exception ex) {}
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		try {
			Intent chooser = Intent.createChooser(intent, chooserTitle);
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// This lets the chosen mail app read the attachment URIs.
			chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(chooser);
		} catch (Exception ex) {}
	}
	
	/**
	 * Utility method for closing the ReportMailer report files
	 * @param fWriter
	 */
	public void closeWriter(BufferedWriter fWriter)
	{
		try {
			// Closing flushes the buffer; without it the tail of the attachment may be missing.
			fWriter.close();
		} catch (Exception ex) {}
	}

	/**
	 * Utility method for writing to a stream
	 * @param fWriter
	 * @param text
	 */
	public void writeText(BufferedWriter fWriter, String text)
	{
		try {
			fWriter.write(text);
		} catch (Exception ex) {}
	}
}
