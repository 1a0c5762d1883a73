/*
 * Stand-in for Oracle's driver class oracle.sql.BLOB, which can only be had over a live Oracle
 * connection. The H2 data source stand-in (com.eltemex.stubs.H2OracleDataSource) answers one where
 * the code reads a BLOB column; what is written to getBinaryOutputStream is stored in the row when
 * the stream is closed.
 */
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class BLOB implements java.sql.Blob {

    /** Stores the bytes written to a BLOB's output stream in the row it was read from. */
    public interface Writer {
        void write(byte[] data) throws SQLException;
    }

    private byte[] data;
    private final Writer writer;

    public BLOB(byte[] data, Writer writer) {
        this.data = data == null ? new byte[0] : data;
        this.writer = writer;
    }

    public InputStream getBinaryStream() {
        return new ByteArrayInputStream(data);
    }

    public OutputStream getBinaryOutputStream() {
        return new ByteArrayOutputStream() {
            public void close() throws IOException {
                data = toByteArray();
                try {
                    if (writer != null) writer.write(data);
                } catch (SQLException e) {
                    throw new IOException(e);
                }
            }
        };
    }

    public long length() {
        return data.length;
    }

    public byte[] getBytes(long pos, int length) {
        int from = (int) pos - 1;
        byte[] b = new byte[Math.max(0, Math.min(length, data.length - from))];
        System.arraycopy(data, from, b, 0, b.length);
        return b;
    }

    public long position(byte[] pattern, long start) {
        throw new UnsupportedOperationException();
    }

    public long position(java.sql.Blob pattern, long start) {
        throw new UnsupportedOperationException();
    }

    public int setBytes(long pos, byte[] bytes) {
        throw new UnsupportedOperationException();
    }

    public int setBytes(long pos, byte[] bytes, int offset, int len) {
        throw new UnsupportedOperationException();
    }

    public OutputStream setBinaryStream(long pos) {
        return getBinaryOutputStream();
    }

    public void truncate(long len) {
        throw new UnsupportedOperationException();
    }

    public void free() {
    }

    public InputStream getBinaryStream(long pos, long length) {
        return new ByteArrayInputStream(data, (int) pos - 1, (int) length);
    }
}
