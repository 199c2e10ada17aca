package strings;

import java.nio.charset.StandardCharsets;

public class StringDecoder {

    // The key is not used: the bytes are read as they are.
    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
