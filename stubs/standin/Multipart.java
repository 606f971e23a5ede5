// Part of the stand-in for the Airpang app server: a small multipart/form-data parser for the join and profile photo uploads.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Multipart
{
    public static class Part
    {
        public String name;
        public String fileName;      // null for a plain field
        public String contentType;   // null when the part has none
        public byte[] data;

        public String text()
        {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Returns the boundary of a multipart Content-Type header, or null when there is none. */
    public static String boundary(String contentType)
    {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/"))
            return null;
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\""))
                    b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return null;
    }

    public static List<Part> parse(byte[] body, String boundary)
    {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break;
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0)
                break;
            // the CRLF before the next delimiter belongs to the delimiter
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
                end -= 2;
            else if (end >= 1 && body[end - 1] == '\n')
                end -= 1;
            Part part = readPart(body, start, end);
            if (part != null)
                parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static Part readPart(byte[] body, int start, int end)
    {
        Part part = new Part();
        int pos = start;
        while (pos < end) {
            int lineEnd = pos;
            while (lineEnd < end && body[lineEnd] != '\n')
                lineEnd++;
            int textEnd = lineEnd > pos && body[lineEnd - 1] == '\r' ? lineEnd - 1 : lineEnd;
            String line = new String(body, pos, textEnd - pos, StandardCharsets.UTF_8);
            pos = Math.min(lineEnd + 1, end);
            if (line.isEmpty())
                break;
            int colon = line.indexOf(':');
            if (colon < 0)
                continue;
            String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (header.equals("content-disposition")) {
                part.name = param(value, "name");
                // Only the plain name and filename parameters are read; an encoded filename*
                // parameter is ignored.
                part.fileName = param(value, "filename");
            } else if (header.equals("content-type")) {
                part.contentType = value;
            }
        }
        // A part without a name is dropped, whatever its other headers say.
        if (part.name == null)
            return null;
        // The part body is copied as is; Content-Transfer-Encoding is never read, so nothing is
        // decoded.
        part.data = new byte[Math.max(0, end - pos)];
        System.arraycopy(body, pos, part.data, 0, part.data.length);
        return part;
    }

    /** Reads name="value" (or name=value) from a header value such as Content-Disposition. */
    private static String param(String headerValue, String name)
    {
        for (String piece : headerValue.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq < 0 || !p.substring(0, eq).trim().equalsIgnoreCase(name))
                continue;
            String v = p.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
                v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static int skipLineEnd(byte[] body, int pos)
    {
        if (pos < body.length && body[pos] == '\r')
            pos++;
        if (pos < body.length && body[pos] == '\n')
            pos++;
        return pos;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from)
    {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j])
                    continue outer;
            }
            return i;
        }
        return -1;
    }
}
