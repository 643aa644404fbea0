/*
 * Shows a dialog that lists in-app products with their prices and lets the user buy one. The
 * constructor initialises PurchaseManager with the provider's product IDs and, in its callback,
 * fills the list with an InAppAdapter; for users who aren't premium, the provider's none key is
 * put first. Each row's view tag holds what a click acts on, and onItemClick reads it back, so
 * owned items, tagged null, do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import ccc71.pmw2.pro.R.id;
import ccc71.pmw2.pro.R.layout;
import ccc71.pmw2.pro.R.string;

import java.util.Arrays;

public class InAppDialog extends ThemedDialog implements AdapterView.OnItemClickListener
{
	public static class InAppAdapter extends BaseAdapter {
		public Context context;
		public String[] items;
		public String[][] parts;
		
		/**
		 * With url set, url becomes row 0 and product details are fetched from row 1 on, leaving
		 * parts[0] null. With second set, the list is cut to one row after url and that row is
		 * replaced: {a,b,c} with url u and second s gives {u,s}.
		 */
		public InAppAdapter(Context context, String[] newItems, String url, String second) {
			boolean add = url != null;
			this.context = context;
			if (url != null) {
				this.items = new String[newItems.length + 1];
				this.items[0] = url;
				System.arraycopy(newItems, 0, this.items, 1, newItems.length);
			}
			else {
				this.items = newItems;
			}
			if (second != null) {
				this.items = Arrays.copyOfRange(this.items, 0, add ? 2 : 1);
				this.items[add ? 1 : 0] = second;
			}
			// Fetch the skus details now
			parts = new String[items.length][];
			for (int i = add ? 1 : 0; i < items.length; i++) {
				parts[i] = PurchaseManager.getSkuDetails(items[i]);
			}
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(layout.lib3c_inapp_item, parent, false);
			}
			TextView button = (AppCompatTextView) view.findViewById(id.button_inapp);
			TextView price  = (AppCompatTextView) view.findViewById(id.price_inapp);
			String item = items[position];
			// Items containing "//" are links: the button shows the go-pro text, and the tag keeps
			// the link for onItemClick.
			if (item.contains("//")) {
				button.setText(string.go_pro);
				price.setVisibility(View.GONE);
				view.setTag(item);
			}
			else {
				// Without fetched details the raw ID is shown and the price reads "unknown"; the "
				// (app name)" suffix is stripped from the label.
				String action = parts[position] != null ? parts[position][0] : item;
				button.setText(action.replace(" (" + context.getString(string.app_name) + ")", ""));
				if (PurchaseManager.isItemOwned(context, item, true)) {
					price.setText(context.getString(string.thank_you));
					view.setTag(null);
				}
				else {
					price.setText(parts[position] != null ? parts[position][1] : "unknown");
					view.setTag(item);
				}
				price.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
	
	public static boolean isAvailable()
	{
		return true;
	}
	
	public InAppDialog(final Activity activity)
	{
		super(activity);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout.lib3c_inapp);
		
		final String skus[] = UiHelper.getInAppsProvider().getProductIds();
		final String second = PurchaseManager.isPremium(activity) ? null : UiHelper.getInAppsProvider().getNoneKey();

		final Context context = getContext();

		PurchaseManager.init(context, skus, false, success -> {
			ListView v = (ListView) findViewById(id.lv_inapps);
			if (v != null) {
				// On a failed init the list is empty apart from the none-key row, if any.
				final String[] items = !success ? new String[0] : skus;
				v.setAdapter(new InAppAdapter(context, items, second, null));
				v.setOnItemClickListener(InAppDialog.this);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String item = (String) view.getTag();
		if (item == null)
			return;
		
		if (item.contains("//")) {
			UiHelper.openUrl(getContext(), item);
		}
		else {
			PurchaseManager.launchPurchase(activity, item, false);
		}
		dismiss();
	}
}
