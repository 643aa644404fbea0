/*
 * Capabilities with nothing in them: empty widget and sensor arrays, and every feature unsupported
 * at level 0.
 */
package unnamed;

public final class EmptyItemSource implements Capabilities {
   @Override
   public ItemSlot[] getWidgets() {
      return new ItemSlot[0];
   }

   @Override
   public AppEntry2[] getSensors() {
      return new AppEntry2[0];
   }

   @Override
   public boolean isSupported(int feature) {
      return false;
   }

   @Override
   public int getLevel(int feature) {
      return 0;
   }
}
