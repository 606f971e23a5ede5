/*
 * Extracts a zip archive into a destination folder on a background thread and reports progress and
 * outcome through a caller-supplied callback. ExecUnZip stores the callback and both paths in
 * fields, then starts an UnzipThread that reads those fields, so the callback methods run on that
 * worker thread rather than on the caller's. The thread turns progress on, copies each entry under
 * the destination, reports a result and turns progress off in its finally block.
 */
package com.dravitro.famspo.dollyrun.airpang.CommonClass;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

public class AM_UnZipTask
{
	private CallbackEvent_UnZip   		m_callbackUnZip = null;
	
	private String m_strZipFileFullPath = null;
	private String m_strZipArchiveFolder = null;
	
	/**
	 * Both methods are called from the worker thread; onResult always receives the unzip result
	 * code, with an empty message on success and a failure message otherwise.
	 */
	public interface CallbackEvent_UnZip
	{
		public void onProgressDisp( boolean bVisible );
		public void onResult( int nResultCode, String strResultMsg );
	}
	/**
	 * Creates the folder with any missing parents; an existing folder is left as it is.
	 */
	private void ensureDestDir(File destDir) throws IOException {
        if (!destDir.exists())
            destDir.mkdirs();
    }
	
	
	/**
	 * Returns at once; the outcome arrives only through the callback, which may be null to run
	 * without any notification.
	 */
	public void ExecUnZip( CallbackEvent_UnZip callbackUnZip, String strZipFileFullPath, String strZipArchiveFolder ) {
		 m_callbackUnZip = callbackUnZip;
		 m_strZipFileFullPath = strZipFileFullPath;
		 m_strZipArchiveFolder = strZipArchiveFolder;
		 new UnzipThread().start();
	}

	private class UnzipThread extends Thread {
		@Override 
		public void run() 
		{
			if( m_callbackUnZip != null )
				m_callbackUnZip.onProgressDisp( true );
			
			try {
				
				File archive = new File( m_strZipFileFullPath );
				File destDir = new File( m_strZipArchiveFolder );
				FileInputStream fis = new FileInputStream( archive );
				String strCharset = Charset.defaultCharset().name();
				
				byte[] buffer = new byte[8192];
				int len;
			    
			    if ( !destDir.exists() )
		            destDir.mkdirs();
			    // Canonical form resolves '..' and symbolic links, so the per-entry check below
			    // compares real locations.
			    String destDirPath = destDir.getCanonicalPath();
			    
			    // Entry names are decoded with the platform default charset. Closing the zip
			    // stream closes the archive file too, whether the extraction ends or fails.
			    try (ZipArchiveInputStream zis = new ZipArchiveInputStream( fis, strCharset, false )) {
				    ZipArchiveEntry zentry;
			    
			        while ((zentry = zis.getNextZipEntry()) != null)
			        {
			        	String zipEntryName = zentry.getName();
			            File actual = new File(destDir, zipEntryName);
			            String actualPath = actual.getCanonicalPath();
			            // Rejects entries that resolve outside the destination, e.g. "../x.txt"
			            // lands beside the folder; appending the separator keeps a sibling such as
			            // "out2" from passing for "out". The IOException ends extraction through
			            // the catch below, and files already written stay in place.
			            if (!actualPath.equals(destDirPath) && !actualPath.startsWith(destDirPath + File.separator))
			                throw new IOException("Entry is outside of the target dir: " + zipEntryName);
			            if (zentry.isDirectory()) {
			                ensureDestDir(actual);
			            } else {
			            	// An entry may stand in a subfolder that has no entry of its own.
			            	ensureDestDir(actual.getParentFile());
			            	// An existing file of the same name is kept by createNewFile but then
			            	// truncated by FileOutputStream, so an entry overwrites it.
			            	actual.createNewFile();
			                try (BufferedOutputStream dest = new BufferedOutputStream( new FileOutputStream(actual) )) {
				                // read returns -1 at the end of the current entry, not of the
				                // archive, so this loop copies exactly one entry's bytes.
				                while ((len = zis.read(buffer)) >= 0) {
				                	dest.write(buffer, 0, len);
				                }
			                }
			            } 
		            
			        }
			    }
				
				// Reached only after every entry has been extracted.
				if( m_callbackUnZip != null )
					m_callbackUnZip.onResult( ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_UNZIP_RESULT, "" );
			} catch (Exception e) {
				// Any failure, including an entry outside the destination, reports the failure
				// message; onProgressDisp(false) is then called a second time by the finally
				// block.
				if( m_callbackUnZip != null )
				{
					m_callbackUnZip.onProgressDisp( false );
					m_callbackUnZip.onResult( ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_UNZIP_RESULT, "압축해제 실패했습니다." );
				}
			}
			finally
			{
				if( m_callbackUnZip != null )
					m_callbackUnZip.onProgressDisp( false );
			}
			
		}
	}
	
	
}
