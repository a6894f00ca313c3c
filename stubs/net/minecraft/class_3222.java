// Stand-in for Minecraft's ServerPlayerEntity and PlayerEntity.
package net.minecraft;

public class class_3222 extends class_1309 {
	public class_1937 world, spawnWorld;

	public void method_7353(class_2561 message, boolean overlay) {
		System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
	}

	public class_1937 method_51469() {
		return world;
	}

	public class_5454 method_60590(boolean alive, Runnable transition) {
		return new class_5454(spawnWorld);
	}

	public void method_61275(class_5454 target) {
		world = target.comp_2820();
	}
}
