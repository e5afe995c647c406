/*
 * Parses one mask JSON object into a Mask, reading its keys in any order and skipping keys it does
 * not know. Single-letter mode codes map to mask modes, and an unrecognized code is logged and
 * treated as add. Path and opacity parsing go to AnimatableParser along with the composition. A
 * key missing from the object leaves its value null, or false for the inverted flag.
 */
package app.shape.parser;

import animatable.AnimatableInteger;
import animatable.AnimatableShape;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import app.event.LogUtil2;

/**
 * Reads a mask object: its mode, path ("pt"), opacity ("o") and inverted flag ("inv").
 */
abstract class MaskParser {
  static Mask parse(JsonReader reader, LottieComposition comp) throws IOException {
    // The reader must be positioned at the start of the mask object. The matching endObject leaves
    // it just past that object.
    reader.beginObject();
    Mask.MaskMode maskMode = null;
    AnimatableShape maskPath = null;
    AnimatableInteger opacity = null;
    boolean inverted = false;

    while (reader.hasNext()) {
      String name = reader.nextName();
      switch (name) {
        case "mode":
          String modeName = reader.nextString();
          switch (modeName) {
            case "a":
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
              break;
            case "s":
              maskMode = Mask.MaskMode.MASK_MODE_SUBTRACT;
              break;
            case "i":
              // unsupported.
              comp.addWarning("Animation contains intersect masks. They are not supported but will be treated like add masks.");
              maskMode = Mask.MaskMode.MASK_MODE_INTERSECT;
              break;
            case "n":
              maskMode = Mask.MaskMode.MASK_MODE_NONE;
              break;
            // For example, mode "x" is logged and becomes MASK_MODE_ADD.
            default:
              LogUtil2.logError("MaskParser", "Unknown mask mode " + modeName + ". Defaulting to Add.");
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
          }
          break;
        case "pt":
          maskPath = AnimatableParser.parseShape(reader, comp);
          break;
        case "o":
          opacity = AnimatableParser.parseInteger(reader, comp);
          break;
        case "inv":
          inverted = reader.nextBoolean();
          break;
        // Unknown keys are skipped whole, so the loop stays lined up on the next name.
        default:
          reader.skipValue();
      }
    }
    reader.endObject();
    // maskMode is still null here when the object had no "mode" key.
    return new Mask(maskMode, maskPath, opacity, inverted);
  }
}
