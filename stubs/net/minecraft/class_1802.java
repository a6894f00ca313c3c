// Stand-in for Minecraft's Items, Item and ItemStack.
package net.minecraft;

public record class_1802(String id) {
	public static final class_1802 field_8449 = new class_1802("ender_eye"), field_8288 = new class_1802("totem_of_undying");

	public boolean method_31574(class_1802 item) {
		return equals(item);
	}
}
