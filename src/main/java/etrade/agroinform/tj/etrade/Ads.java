/*
 * Holds one ad as plain strings, set one field at a time with no checks or conversion.
 */
package etrade.agroinform.tj.etrade;

// Одно объявление в списке: заполняется MainActivity.parseData, показывается CardAdapter
public class Ads {

    /**
     * Every field is null until its setter runs, and each getter returns whatever was set, null
     * included.
     */
    private String ImageUrl;
    private String Id;
    private String Category;
    private String Subcategory;
    private String Title;
    private String City;
    /**
     * Price stays text exactly as given, with no parsing or formatting here; how it looks is up to
     * whoever fills or shows it.
     */
    private String Price;
    /**
     * Date is also kept as an unparsed string.
     */
    private String Date;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getSubcategory() {
        return Subcategory;
    }

    public void setSubcategory(String subcategory) {
        Subcategory = subcategory;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
