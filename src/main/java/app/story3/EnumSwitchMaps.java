/*
 * Lookup tables that map each enum constant's ordinal to a case number starting at 1, one table
 * each for CharacterGender, CharacterRole and StoryVisibility. Each array is sized by
 * values().length, so every ordinal is a valid index, and any slot not filled stays 0. Each store
 * sits in a try that ignores NoSuchFieldError, so a missing constant leaves only its own slot at 0
 * while the rest are still filled. For example, StoryVisibility.Draft always maps to 4, whatever
 * its ordinal.
 */
package app.story3;

import com.obneren.mimel.core.models.enums.CharacterGender;
import com.obneren.mimel.core.models.enums.CharacterRole;
import com.obneren.mimel.core.models.enums.StoryVisibility;

public abstract class EnumSwitchMaps {
   public static final int[] $SwitchMap$com$obneren$mimel$core$models$enums$CharacterGender;
   public static final int[] $SwitchMap$com$obneren$mimel$core$models$enums$CharacterRole;
   public static final int[] $SwitchMap$com$obneren$mimel$core$models$enums$StoryVisibility;

   static {
      int[] genderMap = new int[CharacterGender.values().length];
      try {
         genderMap[CharacterGender.Male.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         genderMap[CharacterGender.Female.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         genderMap[CharacterGender.Other.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         genderMap[CharacterGender.Unknown.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$obneren$mimel$core$models$enums$CharacterGender = genderMap;
      // CharacterRole has three numbered cases, so any further role constant indexes to 0.
      int[] roleMap = new int[CharacterRole.values().length];
      try {
         roleMap[CharacterRole.Romanceable.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         roleMap[CharacterRole.Supporting.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         roleMap[CharacterRole.Villain.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$obneren$mimel$core$models$enums$CharacterRole = roleMap;
      int[] visibilityMap = new int[StoryVisibility.values().length];
      try {
         visibilityMap[StoryVisibility.Public.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         visibilityMap[StoryVisibility.Private.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         visibilityMap[StoryVisibility.Invitation.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         visibilityMap[StoryVisibility.Draft.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         visibilityMap[StoryVisibility.Unknown.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$obneren$mimel$core$models$enums$StoryVisibility = visibilityMap;
   }
}
