[
  {
    "name": "Free",
    "items": [
      {
        "company": "Paper Works",
        "icon": "icons/free1.png",
        "name": "Note Pad",
        "pkg": "com.paperworks.notepad"
      },
      {
        "company": "Cloud Nine Labs",
        "icon": "icons/free2.png",
        "name": "Sky Weather",
        "pkg": "com.cloudnine.skyweather"
      },
      {
        "company": "Move Well",
        "icon": "icons/free3.png",
        "name": "Step Counter",
        "pkg": "com.movewell.steps"
      }
    ]
  },
  {
    "name": "Paid",
    "items": [
      {
        "company": "Lens Craft",
        "icon": "icons/paid1.png",
        "name": "Pro Camera",
        "pkg": "com.lenscraft.procamera"
      },
      {
        "company": "Board Minds",
        "icon": "icons/paid2.png",
        "name": "Chess Master",
        "pkg": "com.boardminds.chess"
      },
      {
        "company": "Night Sky Inc",
        "icon": "icons/paid3.png",
        "name": "Star Map",
        "pkg": "com.nightsky.starmap"
      }
    ]
  },
  {
    "name": "Grossing",
    "items": [
      {
        "company": "Tower Games",
        "icon": "icons/gross1.png",
        "name": "Castle Clash Kingdom",
        "pkg": "com.towergames.castle"
      },
      {
        "company": "Lexi Studio",
        "icon": "icons/gross2.png",
        "name": "Word Quest",
        "pkg": "com.lexistudio.wordquest"
      },
      {
        "company": "Tune Box",
        "icon": "icons/gross3.png",
        "name": "Music Stream",
        "pkg": "com.tunebox.stream"
      }
    ]
  },
  {
    "name": "New Free",
    "items": [
      {
        "company": "Green Thumb",
        "icon": "icons/newfree1.png",
        "name": "Plant Care",
        "pkg": "com.greenthumb.plantcare"
      },
      {
        "company": "Coin Sense",
        "icon": "icons/newfree2.png",
        "name": "Budget Book",
        "pkg": "com.coinsense.budget"
      },
      {
        "company": "Kitchen Lab",
        "icon": "icons/newfree3.png",
        "name": "Recipe Box",
        "pkg": "com.kitchenlab.recipes"
      }
    ]
  },
  {
    "name": "New Paid",
    "items": [
      {
        "company": "Art Forge",
        "icon": "icons/newpaid1.png",
        "name": "Pixel Painter",
        "pkg": "com.artforge.pixelpainter"
      },
      {
        "company": "Outdoor Apps",
        "icon": "icons/newpaid2.png",
        "name": "Trail Maps",
        "pkg": "com.outdoorapps.trails"
      },
      {
        "company": "Calm Co",
        "icon": "icons/newpaid3.png",
        "name": "Sleep Sounds",
        "pkg": "com.calmco.sleepsounds"
      }
    ]
  }
]
