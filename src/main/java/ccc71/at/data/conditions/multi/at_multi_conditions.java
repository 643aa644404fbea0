/*
 * Base for conditions that hold an array of child conditions. fromData and toData convert that
 * array to and from text: each child's toString() text is Base64-encoded and the pieces are joined
 * with '^'. onBattery and onApp report true as soon as any child does.
 */
package ccc71.at.data.conditions.multi;

import ccc71.archive.Formatter;
import ccc71.at.data.conditions.at_condition;
import ccc71.base64.Base64Coder;

public abstract class at_multi_conditions extends at_condition {
	/**
	 * Null until fromData parses non-empty data or a caller assigns it.
	 */
	public at_condition conditions[];
	@Override
	public void fromData(String data) {
		// Null or empty data leaves the current array untouched.
		if (data == null || data.length() == 0)
			return;
		String[] parts = Formatter.splitString(data,'^');
		conditions = new at_condition[parts.length];
		for (int index = 0; index < conditions.length; index++) {
			// Each part decodes back to the text that one child's toString() produced in toData,
			// and at_condition.fromString rebuilds the condition from it; both sides convert bytes
			// with the platform default charset.
			String decoded = new String(Base64Coder.decode(parts[index]));
			conditions[index] = at_condition.fromString(decoded);
		}
	}
	
	@Override
	public String toData() {
		StringBuilder sb = new StringBuilder();
		if (conditions != null) { 
			int size = conditions.length;
			for (int index = 0; index < size; index++) {
				// The standard Base64 alphabet has no '^', so the separator cannot clash with
				// encoded text; two children give "X^Y".
				sb.append(Base64Coder.encode(conditions[index].toString().getBytes()));
				if (index < size -1)
					sb.append("^");
			}
		}
		
		return sb.toString();
	}

	@Override
	public boolean onBattery() {
		boolean result = false;
		if (conditions != null) {
			int count = conditions.length;
			for (int index = 0; index < count; index++) {
				// Returns at the first child that reports true; if none does, the result stays
				// false.
				if (conditions[index].onBattery())
					return true;
			}
		}
		return result;
	}

	@Override
	public boolean onApp() {
		boolean result = false;
		if (conditions != null) {
			int count = conditions.length;
			for (int index = 0; index < count; index++) {
				if (conditions[index].onApp())
					return true;
			}
		}
		return result;
	}
}
