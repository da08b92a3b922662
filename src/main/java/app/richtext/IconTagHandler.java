package app.richtext;

import android.widget.TextView;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.MarkwonHtmlRenderer;
import io.noties.markwon.html.TagHandler;

import java.util.Collection;
import java.util.Collections;

/** The icon tag of an answer: a Markwon html tag handler (served) that draws the image at its src. */
public final class IconTagHandler extends TagHandler {
	
	public final TextView textView;

	public IconTagHandler(TextView textView) {
		super();
		this.textView=textView;
	}

	@Override
	public Collection<String> supportedTags() {
	// Only icon tags reach this handler.
	return Collections.singleton("icon");
	}

	@Override
	public void handle(MarkwonVisitor editor, MarkwonHtmlRenderer openTag, HtmlTag closeTag) {
	// src becomes the image URL. If it is absent, getSize measures the span as zero width.
	String src= (String) closeTag.attributes().get("src");
	ImageTextSpan span=new ImageTextSpan(textView,src);
	// The span goes over the tag's content; an empty tag has been given a no-break space to carry
	// it (MarkdownParserBuilder).
	SpannableBuilder.setSpans(editor.builder(), new Object[]{span},closeTag.start(), closeTag.end());

	}
}
