/*
 * Provides four shared composable bodies selected by kind, built once in the static block. Each
 * body first checks whether the composer may skip. Kinds 0 and 1 draw a size-18 image, each from
 * its own drawable resource. Kind 2 draws nothing. Kind 3 shows text loaded from a string
 * resource.
 */
package app.onboarding;

import app.functions.BinaryAction;
import app.layout.SizeModifiers;
import app.text.TextBlock;
import app.runtime.Composer;
import app.core.Unit;
import app.modifier.ModifierCompanion;
import app.icons.IconResources;
import app.image.BackgroundModifiers;
import app.ui.helpers.UiHelpers;

public final class ScreenLambda implements BinaryAction {
   public static final ScreenLambda KIND_0;
   public static final ScreenLambda KIND_1;
   public static final ScreenLambda KIND_2;
   public static final ScreenLambda KIND_3;
   public final int kind;

   static {
      KIND_0 = new ScreenLambda(0);
      KIND_1 = new ScreenLambda(1);
      KIND_2 = new ScreenLambda(2);
      KIND_3 = new ScreenLambda(3);
   }

   /**
    * Public, so other kinds can be built; any kind above 2 takes the text branch.
    */
   public ScreenLambda(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer) composerArg;
            // Skips only when the low two bits of changed equal 2 and the composer reports
            // skipping: changed 6 gives 6 & 3 = 2 and may skip, while changed 3 gives 3 and always
            // draws.
            if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // The trailing integers are fixed flag arguments for drawImage, passed the same way
               // in kinds 0 and 1.
               BackgroundModifiers.drawImage(IconResources.painterResource(2131165313, composer, 0), SizeModifiers.size(ModifierCompanion.INSTANCE, 18), null, null, 0.0F, null, composer, 440, 120);
            }

            return Unit.INSTANCE;
         }
         case 1: {
            Composer composer = (Composer) composerArg;
            if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               BackgroundModifiers.drawImage(IconResources.painterResource(2131165355, composer, 0), SizeModifiers.size(ModifierCompanion.INSTANCE, 18), null, null, 0.0F, null, composer, 440, 120);
            }

            return Unit.INSTANCE;
         }
         case 2: {
            Composer composer = (Composer) composerArg;
            if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               // With no else branch, an unskipped call still emits nothing.
               composer.skipToGroupEnd();
            }

            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer) composerArg;
            if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // All optional Text parameters are left at null or zero; the last three integers
               // are fixed flag arguments.
               TextBlock.Text(UiHelpers.getStringResource(2131887184, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
