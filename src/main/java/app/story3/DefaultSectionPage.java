/*
 * Two shared instances of an empty SectionBase subclass, differing only by identity.
 */
package app.story3;

public final class DefaultSectionPage extends SectionBase {
   public static final DefaultSectionPage ALPHA = new DefaultSectionPage();
   public static final DefaultSectionPage BETA = new DefaultSectionPage();
}
