/*
 * Forces a method of the living-entity class to return false at its start for server-player
 * instances while totems are disabled and either hand holds the checked item; otherwise the method
 * runs unchanged.
 */
package com.telverel.nototemseason.mixin;

import com.telverel.nototemseason.NoTotemSeason;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
	// Makes the totem check fail for players holding a totem while totems are disabled
	@Inject(method = "method_6095", at = @At("HEAD"), cancellable = true)
	private void nototemseason$disableVanillaTotem(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
		class_1309 entity = (class_1309) (Object) this;

		if (!(entity instanceof class_3222)) {
			return;
		}

		if (!NoTotemSeason.areTotemsDisabled()) {
			return;
		}

		// Both hand slots are checked, so the item in either one counts.
		boolean hasVanillaTotem = entity.method_5998(class_1268.field_5808).method_31574(class_1802.field_8288)
			|| entity.method_5998(class_1268.field_5810).method_31574(class_1802.field_8288);

		if (hasVanillaTotem) {
			// Setting the return value on this cancellable callback skips the rest of the vanilla
			// method.
			cir.setReturnValue(false);
		}
	}
}
