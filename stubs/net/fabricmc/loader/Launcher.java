// Stand-in for Fabric Loader: a Mixin service that weaves the game and mods it loads.
package net.fabricmc.loader;

import com.google.gson.*;
import java.io.*;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class Launcher extends MixinServiceAbstract implements IGlobalPropertyService, IClassBytecodeProvider {
	static final ClassLoader APP = Launcher.class.getClassLoader();
	static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();

	record Key(String name) implements IPropertyKey {}

	public static void main(String[] args) throws Exception {
		JsonObject mod = new JsonParser().parse(new InputStreamReader(APP.getResourceAsStream("fabric.mod.json"))).getAsJsonObject();
		MixinBootstrap.init();
		// Each mixins entry is read as a string here, whereas Fabric Loader also accepts an object
		// naming the config and its environment.
		mod.getAsJsonArray("mixins").forEach((config) -> Mixins.addConfiguration(config.getAsString()));
		IMixinTransformer transformer = ((Launcher) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
		ClassLoader loader = new ClassLoader(ClassLoader.getPlatformClassLoader()) {
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				if (!name.matches("(net|com\\.mojang|com\\.telverel)\\..*")) {
					return APP.loadClass(name);
				}
				byte[] bytes = transformer.transformClassBytes(name, name, bytes(name));
				return defineClass(name, bytes, 0, bytes.length);
			}
		};
		// Only main entrypoints run, each built with its public no-argument constructor; Fabric
		// Loader also runs client and server entrypoints and accepts other entrypoint forms.
		for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
			Class<?> main = loader.loadClass(entrypoint.getAsString());
			main.getMethod("onInitialize").invoke(main.getConstructor().newInstance());
		}
		((Runnable) loader.loadClass("net.minecraft.server.MinecraftServer").getConstructor().newInstance()).run();
	}

	static byte[] bytes(String name) throws ClassNotFoundException {
		try {
			return APP.getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
		} catch (Exception exception) {
			throw new ClassNotFoundException(name);
		}
	}

	public ClassNode getClassNode(String name) throws ClassNotFoundException {
		return getClassNode(name, true, 0);
	}

	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
		return getClassNode(name, runTransformers, 0);
	}

	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
		ClassNode node = new ClassNode();
		new ClassReader(bytes(name)).accept(node, readerFlags);
		return node;
	}

	public IPropertyKey resolveKey(String name) {
		return new Key(name);
	}

	public <T> T getProperty(IPropertyKey key) {
		return getProperty(key, null);
	}

	public <T> T getProperty(IPropertyKey key, T defaultValue) {
		return (T) PROPERTIES.getOrDefault(key, defaultValue);
	}

	public void setProperty(IPropertyKey key, Object value) {
		PROPERTIES.put(key, value);
	}

	public String getPropertyString(IPropertyKey key, String defaultValue) {
		return getProperty(key, defaultValue);
	}

	public String getName() {
		return "Launcher";
	}

	public boolean isValid() {
		return true;
	}

	public MixinEnvironment.Phase getInitialPhase() {
		return MixinEnvironment.Phase.DEFAULT;
	}

	public IClassProvider getClassProvider() {
		return null;
	}

	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	public ITransformerProvider getTransformerProvider() {
		return null;
	}

	public IClassTracker getClassTracker() {
		return null;
	}

	public IMixinAuditTrail getAuditTrail() {
		return null;
	}

	public Collection<String> getPlatformAgents() {
		return List.of();
	}

	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(getName());
	}

	public InputStream getResourceAsStream(String name) {
		return APP.getResourceAsStream(name);
	}
}
