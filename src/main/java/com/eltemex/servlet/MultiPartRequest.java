/*
 * Reads every part of a multipart request into memory when the object is built. A part with no
 * submitted file name becomes a text parameter, decoded with the chosen charset. A part with a
 * non-empty file name is kept as a byte buffer under its form field name, together with its bare
 * file name. A part whose file name is empty is dropped. The accessors only read these maps, and
 * getInputReader decodes a stored buffer with the same charset. Any failure while reading the
 * parts is reported as UserException "err115".
 */
package com.eltemex.servlet;

import com.eltemex.util.UserException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

/**
 * Reads a multipart/form-data request: its plain fields, and each uploaded file by the name of its
 * form field. The servlet that uses it is registered with a multipart-config in web.xml.
 */
public class MultiPartRequest {
    /**
     * Form field name to decoded text value; a later part with the same name replaces the earlier
     * one.
     */
    private Hashtable params = new Hashtable();
    /**
     * Form field names of the kept uploads, in the order the parts arrive.
     */
    private Vector fileNames = new Vector();
    /**
     * Form field name to the submitted file name with any client path removed.
     */
    private Hashtable fileSysNames = new Hashtable();
    /**
     * Form field name to the ByteArrayOutputStream that holds the whole upload.
     */
    private Hashtable files = new Hashtable();
    private String encoding;

    /** encoding: the charset of fields and text files; null takes the request's, else GBK. */
    public MultiPartRequest(HttpServletRequest request, String encoding) throws UserException {
        // An explicit argument wins, then the request's charset, then GBK; for example null with a
        // UTF-8 request gives UTF-8.
        this.encoding = encoding != null ? encoding
            : request.getCharacterEncoding() != null ? request.getCharacterEncoding() : "GBK";
        try {
            for (Part part : request.getParts()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                InputStream in = part.getInputStream();
                byte[] buf = new byte[4096];
                // read returns -1 at the end of the stream, so the loop stops there after copying
                // every chunk.
                for (int n; (n = in.read(buf)) > 0;) bos.write(buf, 0, n);
                in.close();
                String fileName = part.getSubmittedFileName();
                // A null file name marks a plain field; an empty name is a file input with no file
                // chosen, and that part is skipped.
                if (fileName == null) {
                    params.put(part.getName(), bos.toString(this.encoding));
                } else if (fileName.length() > 0) {
                    fileNames.addElement(part.getName());
                    // Cuts after the last slash or backslash, so "C:\docs\a.txt" gives max(-1, 7)
                    // + 1 = 8 and "a.txt"; with no separator the result is 0 and the name is kept
                    // whole.
                    fileSysNames.put(part.getName(), fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1));
                    files.put(part.getName(), bos);
                }
            }
        } catch (Exception e) {
            throw new UserException("err115", e);
        }
    }

    public String getParameter(String name) {
        return (String) params.get(name);
    }

    public Enumeration getFileNames() {
        return fileNames.elements();
    }

    public String getFilesystemName(String name) {
        return (String) fileSysNames.get(name);
    }

    public OutputStream getOutputStream(String name) {
        return (OutputStream) files.get(name);
    }

    /**
     * Each call builds a new reader over a copy of the bytes; an unknown name gives a null buffer,
     * and the resulting exception becomes err115.
     */
    public BufferedReader getInputReader(String name) throws UserException {
        try {
            return new BufferedReader(new InputStreamReader(
                new ByteArrayInputStream(((ByteArrayOutputStream) files.get(name)).toByteArray()), encoding));
        } catch (Exception e) {
            throw new UserException("err115", e);
        }
    }
}
