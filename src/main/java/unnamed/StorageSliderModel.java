/*
 * Feeds a widget from a shared StorageUsageTask, taken from ModuleCache at construction and
 * released in finalize. The item count is primaryPercent, and the label shows either that percent
 * or the free data size.
 */
package unnamed;

import android.content.Context;

public class StorageSliderModel extends WidgetData {
	public StorageUsageTask model;

	public StorageSliderModel(Context ctxt, WidgetConfig wc) {
		super(ctxt, wc);
		model = (StorageUsageTask) ModuleCache.getInstance(StorageUsageTask.class);
		model.requestMeasure(1);
	}

	@Override
	public int getItemCount() {
		return model.primaryPercent;
	}

	@Override
	public String getLabel() {
		if (dataSource.showLabel) {
			return FormatUtils.formatPlainPercent(model.primaryPercent);
		}

		return FormatUtils.formatSize(model.storage.freeDataKb);
	}

	@Override
	public String formatValue(int value) {
		// Turns a percent into a share of total data: 25 with 1,000,000 KB total gives 250,000 KB.
		return FormatUtils.formatSize(value * model.storage.totalDataKb / 100L);
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
		ModuleCache.release(model);
	}
}
