package app.richtext;

import android.widget.TextView;

import bf.k_2;
import bf.l_2;

import java.util.Collection;
import java.util.Collections;

import te.h_2;
import te.n_2;

public final class IconTagHandler extends l_2 {
	
	public final TextView textView;

	public IconTagHandler(TextView textView) {
		super();
		this.textView=textView;
	}

	@Override
	public Collection b() {
	// Only icon tags reach this handler.
	return Collections.singleton("icon");
	}

	@Override
	public void a(h_2 editor, k_2 openTag, bf.h_2 closeTag) {
		// src becomes the image URL. If it is absent, getSize measures the span as zero width.
		String src= (String) closeTag.c().get("src");
		ImageTextSpan span=new ImageTextSpan(textView,src);
		// A tag with content gets the span over that content directly.
		if (closeTag.d>closeTag.b){
			n_2.f(editor.c, new Object[]{span},closeTag.b, closeTag.d);
		}else {
			// an empty tag gets a no-break space to carry the span
			editor.c.h().insert(closeTag.b,String.valueOf((char)160));
			n_2.f(editor.c, new Object[]{span},closeTag.b, closeTag.b+1);
		}

	}
}
