/*
 * Combines child conditions with a logical AND. It is true only when there is at least one child
 * and every child is true. Its summary joins the children's summaries with the localized word that
 * getName returns.
 */
package ccc71.at.data.conditions.multi;

import android.content.Context;

import ccc71.at.data.conditions.at_condition;
import ccc71.pmw2.pro.R;

public class at_and_conditions extends at_multi_conditions {
	@Override
	public boolean isTrue() {
		// An absent or empty list counts as false, not as vacuously true.
		if (conditions == null || conditions.length == 0)
			return false;
		boolean result = true;
		// The &= operator does not short-circuit, so each child's isTrue() is called even after
		// one returns false; for example [true, false, true] ends false after three calls.
		for (at_condition c : conditions) 
			result &= c.isTrue();
		return result;
	}

	@Override
	public String getSummary(Context context) {
		StringBuilder sb = new StringBuilder();
		String othername = getName(context);
		int size = conditions.length;
		for (int index = 0; index < size; index++) {
			// Null entries add neither their summary nor the separator that would follow them.
			if (conditions[index] != null) {
				sb.append(conditions[index].getSummary(context));
				if (index < size -1)
					sb.append(" ").append(othername).append(" ");
			}
			
		}
		return sb.toString();
	}
	
	@Override
	public String getName(Context context) {
		return context.getString(R.string.text_and);
	}

}
