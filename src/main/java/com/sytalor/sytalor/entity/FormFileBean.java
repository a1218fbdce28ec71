/*
 * One file part of a multipart form. The name, field name and content type describe the part; the
 * body is the file, as a stream or as bytes. Each reader opens the file itself, so the two are
 * independent of each other.
 */
package com.sytalor.sytalor.entity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file part of a multipart upload: the file name sent, the file, the form field name and the
 * content type. The body is streamed from {@link #getInStream()} (one stream, opened on first
 * use and kept, so repeated calls read on from where the last one stopped); {@link #getData()}
 * gives the whole file as bytes when no stream could be opened.
 */
public class FormFileBean {
	private String filname;
	private File file;
	private String parameterName;
	/**
	 * Kept when the constructor is given null.
	 */
	private String contentType = "application/octet-stream";
	private InputStream inStream;
	private byte[] data;

	public FormFileBean(String filname, File file, String parameterName, String contentType) {
		this.filname = filname;
		this.file = file;
		this.parameterName = parameterName;
		if (contentType != null) {
			this.contentType = contentType;
		}
	}

	public String getFilname() {
		return filname;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * The stream of the file, or null when the file cannot be opened.
	 */
	public InputStream getInStream() {
		// If the file cannot be opened the field stays null, so a later call tries again.
		if (inStream == null && file != null) {
			try {
				inStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return inStream;
	}

	/**
	 * The file's bytes, read once; empty when the file cannot be read.
	 */
	public byte[] getData() {
		if (data == null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (file != null) {
				// try-with-resources closes this stream. The one from getInStream is never closed
				// here.
				try (InputStream in = new FileInputStream(file)) {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// reset() drops a partly read file, so an error yields an empty array rather
					// than a cut-off one. That empty array is cached and the file is not read
					// again.
					out.reset();
				}
			}
			// With no file this is an empty array, also cached.
			data = out.toByteArray();
		}
		return data;
	}
}
