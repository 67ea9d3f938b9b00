package fi.selbenix.editions.internal.model;

/**
 * The user's access to products, as the authorization response gives it in JSON. It is stored and
 * read back in that form.
 */
public class ProductAccessInformation
{
    private final String mJsonRepresentation;

    public ProductAccessInformation(final String json)
    {
        mJsonRepresentation = json;
    }

    public String getJsonRepresentation()
    {
        return mJsonRepresentation;
    }
}
