// Stand-in for Minecraft's Blocks, Block and BlockState.
package net.minecraft;

public record class_2246(String id) {
	public static final class_2246 field_10398 = new class_2246("end_portal_frame");

	public boolean method_27852(class_2246 block) {
		return equals(block);
	}
}
