// Stand-in for Minecraft's World and ServerWorld.
package net.minecraft;

import java.util.Map;

public record class_1937(String method_27983, Map<class_2338, class_2246> blocks, boolean method_8608) {
	public static final String field_25181 = "the_end";

	public class_2246 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, new class_2246("air"));
	}
}
