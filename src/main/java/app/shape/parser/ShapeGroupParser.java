/*
 * Reads one shape path value, which may be a keyframe object or a plain value, into a
 * ShapeKeyframe bound to the composition.
 */
package app.shape.parser;

import animation.ShapeKeyframe;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import util.DisplayUtils;

import app.animation.Keyframe;

abstract class ShapeGroupParser {
  static ShapeKeyframe parse(
      JsonReader reader,
      LottieComposition comp) throws IOException {
    // The flag is true only when the next token is an object. Peeking consumes nothing, so
    // KeyframeReader still sees the whole value.
    boolean isBeforeKeyframe = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
    Keyframe data =
        KeyframeReader.read(reader, comp, DisplayUtils.dpScale(), PathValueParser.INSTANCE, isBeforeKeyframe, false);
    return new ShapeKeyframe(comp, data);
  }
}
