/*
 * Holds the CreateRatioAdapter section and its view holder, so RatioClickListener can reach the
 * section's selection methods and the resolution adapter.
 */
package app.create;

public final class RatioSelectForwarder implements RatioAdapter.RatioListener {
    public final CreateRatioAdapter ratioSection;
    public final CreateRatioAdapter.CreateRatioViewHolder sectionHolder;

    public RatioSelectForwarder(CreateRatioAdapter ratioSection, CreateRatioAdapter.CreateRatioViewHolder sectionHolder) {
        this.ratioSection = ratioSection;
        this.sectionHolder = sectionHolder;
    }
}
