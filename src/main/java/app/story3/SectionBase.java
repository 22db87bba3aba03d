/*
 * An empty abstract base with no members; DefaultSectionPage extends it.
 */
package app.story3;

public abstract class SectionBase {
}
