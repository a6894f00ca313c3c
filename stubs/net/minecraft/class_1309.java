// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

public class class_1309 {
	public final class_1802[] hands = { new class_1802("air"), new class_1802("air") };

	public class_1802 method_5998(class_1268 hand) {
		return hands[hand.ordinal()];
	}

	/**
	 * Source ignored; Minecraft skips totems for invulnerability-bypassing damage.
	 */
	public boolean method_6095(class_1282 source) {
		for (int hand = 0; hand < hands.length; hand++) {
			if (hands[hand].method_31574(class_1802.field_8288)) {
				hands[hand] = new class_1802("air");
				return true;
			}
		}
		return false;
	}
}
