/* STAND-IN for the third-party 3D engine's file reader (see WTObject): a file's bytes, read in order. */
package oblario.webdriver;

public class WTFile extends WTObject {

    final byte[] data;
    int position;

    WTFile(WT creator, byte[] data) {
        super(creator, 131074);
        this.data = data;
    }

    public boolean eof() { return position >= data.length; }

    /** The next byte (0..255), or -1 at the end. */
    public int readByte() { return eof() ? -1 : data[position++] & 0xFF; }

    /** The next line without its line end, or null at the end. */
    public String readLine() {
        if (eof()) {
            return null;
        }
        int start = position;
        while (position < data.length && data[position] != '\n') {
            position++;
        }
        int end = position;
        if (position < data.length) {
            position++;
        }
        if (end > start && data[end - 1] == '\r') {
            end--;
        }
        return new String(data, start, end - start, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** All the file's bytes. */
    public byte[] readAll() { return data.clone(); }

    public void close() { position = data.length; }
}
