// Stand-in for Minecraft's GameModeCommand.
package net.minecraft;

public interface class_3064 {
	class_3064 field_63167 = (level) -> level >= 2;

	boolean method_75022(int level);
}
