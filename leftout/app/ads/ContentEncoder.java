/*
 * Encodes a LogContent by adding its content string to the EncoderContext under the shared
 * "content" key. Both arguments are cast, so a value that is not a LogContentImpl, or a context of
 * another type, throws ClassCastException.
 */
package app.ads;

import java.io.IOException;

import encoders.EncoderContext;
import encoders.FieldKey;
import encoders.ValueEncoder;

public final class ContentEncoder implements ValueEncoder {
    public static final ContentEncoder INSTANCE = new ContentEncoder();

    public static final FieldKey contentKey = FieldKey.of("content");

    @Override
    public final void encode(Object value, Object contextObject) throws IOException {
        LogContent logContent = (LogContent) value;
        EncoderContext context = (EncoderContext) contextObject;

        String content = ((LogContentImpl) logContent).content;
        context.add(contentKey, content);
    }
}
