/*
 * Builds styled text one segment at a time. Setters record styles for the pending segment, and
 * append or build flushes that segment into one shared SpannableStringBuilder with those spans,
 * then clears the styles so the next segment starts plain. For example,
 * create("Hi").setForegroundColor(c).append(ctx, " there").build(ctx) yields "Hi there" with only
 * the first two characters colored.
 */
package app.text2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

public abstract class SpanBuilders {
  /**
   * Starts a builder whose first pending segment is text; nothing is written to the output until
   * append or build.
   */
  public static SpanBuilder create(CharSequence text) {
    return new SpanBuilder(text);
  }

  public static class SpanBuilder {
    private CharSequence text;
    /**
     * 0x12000000 is the unset marker for the foreground, background and quote colors, so a color
     * equal to it is never applied.
     */
    private int defaultColor = 0x12000000;
    private int foregroundColor;
    private int backgroundColor;
    private boolean hasLeadingMargin;
    private int firstLineMargin;
    private int restLineMargin;
    private int quoteColor;
    private boolean hasBullet;
    private int bulletGapWidth;
    private int bulletColor;
    private float relativeSize;
    private float scaleX;
    private boolean hasStrikethrough;
    private boolean hasUnderline;
    private boolean hasSuperscript;
    private boolean hasSubscript;
    private boolean bold;
    private boolean italic;
    private boolean boldItalic;
    private String typefaceFamily;
    private Layout.Alignment alignment;
    private boolean hasBitmap;
    private Bitmap bitmap;
    private boolean hasDrawable;
    private Drawable imageDrawable;
    private boolean hasImageResource;
    private int imageResId;
    private boolean hasImageUri;
    private Uri imageUri;
    private ClickableSpan clickSpan;
    private String url;
    private boolean hasBlur;
    private float blurRadius;
    private BlurMaskFilter.Blur blurStyle;
    /**
     * Flags for most spans of the pending segment; they are restored to SPAN_EXCLUSIVE_EXCLUSIVE
     * after every flush.
     */
    private int spanFlags;
    /**
     * Output shared by all segments; build returns this same object.
     */
    private SpannableStringBuilder spannable;

    private SpanBuilder(CharSequence text) {
      this.text = text;
      spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
      foregroundColor = 0x12000000;
      backgroundColor = 0x12000000;
      quoteColor = 0x12000000;
      // -1 marks relativeSize and scaleX as unset, so a real factor of -1 cannot be applied.
      relativeSize = -1;
      scaleX = -1;
      spannable = new SpannableStringBuilder();
    }

    public SpanBuilder setForegroundColor(int color) {
      this.foregroundColor = color;
      return this;
    }

    /**
     * Appends the pending text and, for each style that is set, attaches a span over exactly that
     * text's range [start, end), clearing the style after use. Because start is the length before
     * appending, spans on earlier segments are untouched.
     */
    private void applySpans(Context context) {
      int start = spannable.length();
      spannable.append(text);
      int end = spannable.length();

      if (foregroundColor != defaultColor) {
        spannable.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
        foregroundColor = defaultColor; // Reset to prevent unintended use
      }
      if (backgroundColor != defaultColor) {
        spannable.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
        backgroundColor = defaultColor; // Reset to prevent unintended use
      }
      if (hasLeadingMargin) {
        spannable.setSpan(
            new LeadingMarginSpan.Standard(firstLineMargin, restLineMargin), start, end, spanFlags);
        hasLeadingMargin = false; // Reset to prevent unintended use
      }
      if (quoteColor != defaultColor) {
        // Quote and bullet spans use flags 0 rather than spanFlags.
        spannable.setSpan(new QuoteSpan(quoteColor), start, end, 0);
        quoteColor = defaultColor; // Reset to prevent unintended use
      }
      if (hasBullet) {
        spannable.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
        hasBullet = false; // Reset to prevent unintended use
      }
      if (relativeSize != -1) {
        spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
        relativeSize = -1; // Reset to prevent unintended use
      }
      if (scaleX != -1) {
        spannable.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
        scaleX = -1; // Reset to prevent unintended use
      }
      if (hasStrikethrough) {
        spannable.setSpan(new StrikethroughSpan(), start, end, spanFlags);
        hasStrikethrough = false; // Reset to prevent unintended use
      }
      if (hasUnderline) {
        spannable.setSpan(new UnderlineSpan(), start, end, spanFlags);
        hasUnderline = false; // Reset to prevent unintended use
      }
      if (hasSuperscript) {
        spannable.setSpan(new SuperscriptSpan(), start, end, spanFlags);
        hasSuperscript = false; // Reset to prevent unintended use
      }
      if (hasSubscript) {
        spannable.setSpan(new SubscriptSpan(), start, end, spanFlags);
        hasSubscript = false; // Reset to prevent unintended use
      }
      if (bold) {
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
        bold = false; // Reset to prevent unintended use
      }
      if (italic) {
        spannable.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
        italic = false; // Reset to prevent unintended use
      }
      if (boldItalic) {
        spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
        boldItalic = false; // Reset to prevent unintended use
      }
      if (typefaceFamily != null) {
        spannable.setSpan(new TypefaceSpan(typefaceFamily), start, end, spanFlags);
        typefaceFamily = null; // Reset to prevent unintended use
      }
      if (alignment != null) {
        spannable.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
        alignment = null; // Reset to prevent unintended use
      }
      // At most one image span is attached per segment, picked in the order bitmap, drawable, URI,
      // resource; it covers the segment's text range.
      if (hasBitmap || hasDrawable || hasImageUri || hasImageResource) {
        if (hasBitmap) {
          spannable.setSpan(new ImageSpan(context, bitmap), start, end, spanFlags);
          bitmap = null;
          hasBitmap = false;
        } else if (hasDrawable) {
          spannable.setSpan(new ImageSpan(imageDrawable), start, end, spanFlags);
          imageDrawable = null;
          hasDrawable = false;
        } else if (hasImageUri) {
          spannable.setSpan(new ImageSpan(context, imageUri), start, end, spanFlags);
          imageUri = null;
          hasImageUri = false;
        } else {
          spannable.setSpan(new ImageSpan(context, imageResId), start, end, spanFlags);
          imageResId = 0;
          hasImageResource = false;
        }
      }
      if (clickSpan != null) {
        // The caller's ClickableSpan object itself is attached to the text.
        spannable.setSpan(clickSpan, start, end, spanFlags);
        clickSpan = null; // Reset to prevent unintended use
      }
      if (url != null) {
        spannable.setSpan(new URLSpan(url), start, end, spanFlags);
        url = null;
      }
      if (hasBlur) {
        spannable.setSpan(
            new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
        hasBlur = false; // Reset to prevent unintended use
      }
      spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    /**
     * Flushes the current segment with its styles, then makes text the new pending segment, so
     * setters called afterwards style the new text. The context is used only for bitmap, URI and
     * resource images.
     */
    public SpanBuilder append(Context context, CharSequence text) {
      applySpans(context);
      this.text = text;
      return this;
    }

    /**
     * Flushes the pending segment and returns the shared builder. The pending text is not cleared,
     * so a second build appends that segment again, unstyled, to the same object.
     */
    public SpannableStringBuilder build(Context context) {
      applySpans(context);
      return spannable;
    }

    public SpanBuilder setClickSpan(ClickableSpan span) {
      this.clickSpan = span;
      return this;
    }
  }
}
