package unnamed;

/**
 * Sets an activity up: the activities binding's primary step and the purchase set-up run in the
 * background, then the secondary step and onReady run on the main thread.
 */
public class ActivitySetupTask extends TaskRunner<Void, Void, Void> {
    public final BaseActivity3 activity;
    public final ClassBinding binding;

    public ActivitySetupTask(BaseActivity3 activity) {
        super(10);
        this.activity = activity;
        this.binding = UiHelper.getActivitiesProvider();
    }

    @Override
    public Void doInBackground(Void... params) {
        binding.setPrimaryClass(activity);
        UiHelper.initializeAsync(activity);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // An activity that finished meanwhile gets neither the secondary step nor onReady.
        if (!activity.isFinishing()) {
            binding.setSecondaryClass(activity);
            activity.onReady();
        }
    }
}
